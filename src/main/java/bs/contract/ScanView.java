package bs.contract;

import com.dravavel.booster.data.memorymodel.RunningAppScanListener;
import com.dravavel.booster.ui.base.MvpView;

/** The scan screen: it hears the running-app scan. */
public interface ScanView extends MvpView, RunningAppScanListener {
}
