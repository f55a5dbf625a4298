/*
 * Combines the base view with the boost progress callbacks and adds a signal for when killing
 * starts.
 */
package bs.contract;

import com.dravavel.booster.data.memorymodel.BoostListener;
import com.dravavel.booster.ui.base.MvpView;

/** The boost screen: it hears the boost's progress and starts the kills. */
public interface BoostView extends MvpView, BoostListener {

    void onKillStart();
}
