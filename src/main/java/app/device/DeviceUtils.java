/*
 * Holds static checks only and can't be instantiated. The Wi-Fi check asks the app's package
 * manager for the Wi-Fi system feature.
 */
package app.device;

import android.content.pm.PackageManager;

import com.dravavel.booster.AioApp;

/** Device checks of the Wi-Fi settings. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A Wi-Fi scan needs a device with Wi-Fi. */
    public static boolean isWifiScanSupported() {
        return AioApp.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI);
    }
}
