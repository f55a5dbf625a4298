/*
 * Every attachView registers for scan callbacks on the shared model and starts a fresh scan. Each
 * callback is reposted to the main thread and dropped once the view is detached. The apps the user
 * picks leave through startBoost, which stores them where BoostPresenterImpl.killApps reads them.
 */
package bs.presenter;

import bs.contract.ScanPresenter;
import bs.contract.ScanView;

import com.dravavel.booster.AioApp;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.data.memorymodel.RunningAppInfo;
import com.dravavel.booster.data.memorymodel.RunningAppScanListener;
import com.dravavel.booster.ui.base.BaseModel;
import com.dravavel.booster.ui.boost.RunningAppList;
import com.dravavel.booster.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Scans the running apps for the boost's scan screen. The scan runs on the model's thread; its results reach the
 * screen on the main thread. The apps it finds are the ones the result page counts (MemoryModel.ALT_INSTANCE).
 */
public class ScanPresenterImpl implements ScanPresenter, RunningAppScanListener {

    private final MemoryModel model = MemoryModel.ALT_INSTANCE;
    private ScanView view;

    @Override
    public void attachView(ScanView view) {
        this.view = view;
        model.init(AioApp.getContext());
        model.setScanListener(this);
        model.startScan();
    }

    @Override
    public void detachView() {
        view = null;
        model.setScanListener(null);
    }

    @Override
    public void prepareBoost() {
        // Keeps the view but stops scan callbacks, so results that arrive later are no longer
        // shown.
        model.setScanListener(null);
    }

    /** The boost screen (BoostActivity swaps to it on this event) stops the apps handed over here. */
    @Override
    public void startBoost(ArrayList<RunningAppInfo> apps) {
        // The event carries no data, so the list must be stored before the event is posted for the
        // receiver to find it.
        RunningAppList.getInstance().setApps(apps);
        EventBus.getDefault().post(new BaseModel());
    }

    @Override
    public void onAppScanStart() {
        // view is checked when the runnable runs, since detachView may come between posting and
        // running.
        ThreadUtils.postOnMainThread(() -> {
            if (view != null) view.onAppScanStart();
        });
    }

    @Override
    public void onAppScanning(RunningAppInfo app) {
        ThreadUtils.postOnMainThread(() -> {
            if (view != null) view.onAppScanning(app);
        });
    }

    @Override
    public void onAppScanFinished() {
        ThreadUtils.postOnMainThread(() -> {
            if (view != null) view.onAppScanFinished();
        });
    }
}
