/*
 * Contract for the scan presenter: onStart begins a scan and stopScan ends it.
 */
package com.dravavel.booster.ui.junkclean.junkscan;

import com.dravavel.booster.ui.base.MvpPresenter;

public interface JunkScanPresenter extends MvpPresenter<JunkScanView> {
    void onStart();
    void stopScan();
}
