/*
 * Callbacks for a running-app scan: start, each app found, finish.
 */
package com.dravavel.booster.data.memorymodel;

public interface RunningAppScanListener {

  public void onAppScanning(RunningAppInfo app);

  public void onAppScanStart();

  public void onAppScanFinished();
}
