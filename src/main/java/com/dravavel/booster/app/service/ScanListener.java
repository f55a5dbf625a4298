/*
 * Counts the apps reported by a running-app scan and reports the total through the owning
 * StayService when the scan finishes. Each scanned app increments the service's shared
 * scannedAppCount, which scheduleAppScan resets to zero before every scan.
 */
package com.dravavel.booster.app.service;

import android.util.Log;

import app.analytics.AppLogHelper;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.memorymodel.RunningAppInfo;
import com.dravavel.booster.data.memorymodel.RunningAppScanListener;
import com.booster.powerful.tool.R;

class ScanListener implements RunningAppScanListener {
        final StayService service;

        ScanListener(StayService service) {
            this.service = service;
        }

        @Override
        public void onAppScanStart() {
            Log.d(StayService.getTag(), StringDecoder.decode(""));
        }

        @Override
        public void onAppScanning(RunningAppInfo appInfo) {
            service.scannedAppCount++;
        }

        @Override
        public void onAppScanFinished() {
            Log.d(StayService.getTag(), StringDecoder.decode("") + service.scannedAppCount);
            // A scan that saw no apps posts no notification and sends no event.
            if (service.scannedAppCount > 0) {
                String current = service.getString(R.string.d_, service.scannedAppCount);
                // Case 1 shows the count formatted into the summary string.
                service.showNotification(current, 1);

                AppLogHelper.sendEventKey(service, StringDecoder.decode(""));
            }
        }
    }
