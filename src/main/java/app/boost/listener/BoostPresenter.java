/*
 * Presenter contract bound to BoostListener views that starts and stops a boost with a given
 * Context.
 */
package app.boost.listener;

import android.content.Context;

import com.dravavel.booster.ui.base.MvpPresenter;

public interface BoostPresenter extends MvpPresenter<BoostListener> {

    void startBoost(Context context);

    void stopBoost(Context context);
}
