/*
 * Callbacks marking when an app scan and a boost each start and finish.
 */
package app.boost.listener;

import com.dravavel.booster.ui.base.MvpView;

public interface BoostListener extends MvpView {

    void onAppScanStart();

    void onAppScanFinished();

    void onBoostStart();

    void onBoostFinished();
}
