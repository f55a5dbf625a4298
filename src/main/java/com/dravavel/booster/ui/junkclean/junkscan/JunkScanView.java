/*
 * Callbacks a scan presenter makes into its screen: per-category completion, overall completion
 * with a result, and running size updates.
 */
package com.dravavel.booster.ui.junkclean.junkscan;

import com.dravavel.booster.data.junk.base.JunkType;
import com.dravavel.booster.ui.base.MvpView;

public interface JunkScanView extends MvpView {
    void onAllScanComplete(long result);
    void onScanComplete(JunkType resultType);
    void updateJunkSize(long size);
}
