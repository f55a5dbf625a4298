/*
 * Declares the scan presenter's two boost steps: prepareBoost(), then startBoost() with the list
 * of running apps to hand over.
 */
package bs.contract;

import com.dravavel.booster.data.memorymodel.RunningAppInfo;
import com.dravavel.booster.ui.base.MvpPresenter;

import java.util.ArrayList;

public interface ScanPresenter extends MvpPresenter<ScanView> {

    /** The user is about to boost: the scan's further results are no longer shown. */
    void prepareBoost();

    /** Hands the listed apps to the boost screen. */
    void startBoost(ArrayList<RunningAppInfo> apps);
}
