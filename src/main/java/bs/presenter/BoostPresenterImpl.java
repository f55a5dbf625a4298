/*
 * Connects MemoryModel.ALT_INSTANCE, the model the scan screen also uses, to the boost screen.
 * attachView registers for boost callbacks and, for an empty boost, starts one at once with an
 * empty list. Otherwise killApps starts the boost with the apps the scan screen left in
 * RunningAppList. The callbacks record how much memory was freed, and finishBoost turns that
 * figure into the result page's text.
 */
package bs.presenter;

import android.text.format.Formatter;

import androidx.fragment.app.FragmentActivity;

import app.result.ResultPage;
import bs.contract.BoostPresenter;
import bs.contract.BoostView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.AioApp;
import com.dravavel.booster.data.memorymodel.BoostListener;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.ui.boost.BoostUiHelper;
import com.dravavel.booster.ui.boost.RunningAppList;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;
import com.dravavel.booster.utils.ThreadUtils;

import java.util.ArrayList;

/**
 * Stops the apps chosen on the scan screen and reports the progress to the boost screen on the main thread.
 * Without usage access nothing is known to run: the model's empty boost runs (it stops nothing and waits).
 */
public class BoostPresenterImpl implements BoostPresenter, BoostListener {

    private final MemoryModel model = MemoryModel.ALT_INSTANCE;
    private final boolean isEmptyBoost;
    private BoostView view;
    /**
     * Written by model callbacks and read by finishBoost, which need not run on the same thread.
     */
    private volatile long freedKb;

    public BoostPresenterImpl(boolean isEmptyBoost) {
        this.isEmptyBoost = isEmptyBoost;
    }

    @Override
    public void attachView(BoostView view) {
        this.view = view;
        model.init(AioApp.getContext());
        model.setBoostListener(this);
        if (isEmptyBoost) {
            model.startBoost(new ArrayList<>());
        }
    }

    @Override
    public void detachView() {
        view = null;
        // Runnables already posted still run; they check view and do nothing once it is null.
        model.setBoostListener(null);
    }

    @Override
    public void killApps(FragmentActivity activity) {
        model.startBoost(RunningAppList.getInstance().getApps());
    }

    @Override
    public void finishBoost(FragmentActivity activity, boolean autoBoost) {
        if (activity == null) {
            return;
        }
        // the helper's normal mode is the battery saver: its title, R.string.at, is the result page's battery-saver title
        int mode = Boolean.TRUE.equals(BoostUiHelper.INSTANCE.isNormalMode())
                ? CleanResultActivity.CLEAN_MODE_BATTERY_SAVER : CleanResultActivity.CLEAN_MODE_PHONE_BOOST;
        // freedKb is a long, so the multiplication cannot overflow int: 200000 KB becomes
        // 204800000 bytes for the formatter.
        String freed = Formatter.formatShortFileSize(activity, freedKb * 1024);
        new ResultPage(mode, activity.getString(R.string.boost_freed, freed)).show(activity);
    }

    @Override
    public void onBoostStart() {
        // Reset so that a figure from an earlier run is not shown if no progress arrives.
        freedKb = 0;
    }

    @Override
    public void onBoostProgress(int progress, int count) {
        ThreadUtils.postOnMainThread(() -> {
            if (view != null) view.onBoostProgress(progress, count);
        });
    }

    /** The model reports the memory of all listed apps and what stays of it once the chosen ones are stopped. */
    @Override
    public void onBoostInProgress(int totalKb, int remainingKb) {
        // Each report overwrites the last, so the final report decides: a total of 800000 with
        // 600000 remaining gives 200000 KB freed.
        freedKb = totalKb - remainingKb;
        ThreadUtils.postOnMainThread(() -> {
            if (view != null) view.onBoostInProgress(totalKb, remainingKb);
        });
    }

    @Override
    public void onBoostFinished() {
        ThreadUtils.postOnMainThread(() -> {
            if (view != null) view.onBoostFinished();
        });
    }
}
