/*
 * Declares the two steps the boost screen's presenter takes: stop the chosen apps, then open the
 * result page.
 */
package bs.contract;

import androidx.fragment.app.FragmentActivity;

import com.dravavel.booster.ui.base.MvpPresenter;

public interface BoostPresenter extends MvpPresenter<BoostView> {

    /** Stops the apps chosen on the scan screen. */
    void killApps(FragmentActivity activity);

    /** Opens the result page with the memory that the boost freed. */
    void finishBoost(FragmentActivity activity, boolean autoBoost);
}
