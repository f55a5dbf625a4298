/*
 * Drives the junk scan result screen from the data held by JunkScanManager. The constructor turns
 * each non-empty junk list into a checkable category item for the adapter. Selection changes
 * recompute the selected size and push it to the view. cleanJunk shows the animation and cleans on
 * an io thread. It then waits on a one-shot latch that onAnimationFinished releases, or for at
 * most three seconds, before delivering the result on the main thread.
 */
package com.dravavel.booster.ui.junkclean.junkscanresult;

import android.content.Context;
import android.util.Log;

import app.analytics.AppLogHelper;
import app.config.AppConfig;
import io.reactivex.disposables.CompositeDisposable;
import bs.junk.JunkScanManager;
import app.util3.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.junkclean.item.MultiCheckJunkScanResultItem;
import com.dravavel.booster.ui.junkclean.model.CleanViewModel;
import com.dravavel.booster.ui.newscene.ACManager;
import com.dravavel.booster.utils.SizeFormatter;
import com.booster.powerful.tool.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JunkScanResultPresenterImpl implements JunkScanResultPresenter {

  private JunkScanResultView view;
  private final CompositeDisposable disposables = new CompositeDisposable();
  private Context context;
  private List<MultiCheckJunkScanResultItem> junkItems;
  /**
   * One-shot latch counted down by onAnimationFinished. Once it reaches zero, any later await
   * returns at once.
   */
  private CountDownLatch cleanLatch;

  private static final String TAG = "";

  public JunkScanResultPresenterImpl(Context context) {
    this.context = context;
    cleanLatch = new CountDownLatch(1);
    buildJunkItems();
  }

  /**
   * Category order is fixed: apk, memory, ad, residual, thumbnail, temp, log. Each list is copied
   * into a new ArrayList, and empty categories get no group.
   */
  private void buildJunkItems() {
    junkItems = new LinkedList<>();
    List mApkJunkInfoList = new ArrayList<>(JunkScanManager.getInstance(context).getApkJunkList());
    if (mApkJunkInfoList.size() > 0) {
      junkItems.add(new MultiCheckJunkScanResultItem(context.getString(R.string.fc), mApkJunkInfoList));
    }

    List mMemoryJunkInfoList = new ArrayList<>(JunkScanManager.getInstance(context).getMemoryJunkList());
    if (mMemoryJunkInfoList.size() > 0) {
      junkItems.add(new MultiCheckJunkScanResultItem(context.getString(R.string.o3), mMemoryJunkInfoList));
    }

    List mAdJunkInfoList = new ArrayList<>(JunkScanManager.getInstance(context).getAdJunkList());
    if (mAdJunkInfoList.size() > 0) {
      junkItems.add(new MultiCheckJunkScanResultItem(context.getString(R.string.az), mAdJunkInfoList));
    }

    List mResidualJunkInfoList = new ArrayList<>(JunkScanManager.getInstance(context).getResidualJunkList());
    if (mResidualJunkInfoList.size() > 0) {
      junkItems.add(new MultiCheckJunkScanResultItem(context.getString(R.string.bx), mResidualJunkInfoList));
    }

    List mThumbnailJunkInfoList = new ArrayList<>(JunkScanManager.getInstance(context).getThumbnailJunkList());
    if (mThumbnailJunkInfoList.size() > 0) {
      junkItems.add(new MultiCheckJunkScanResultItem(context.getString(R.string.tq), mThumbnailJunkInfoList));
    }

    List mTempJunkInfoList = new ArrayList<>(JunkScanManager.getInstance(context).getTempJunkList());
    if (mTempJunkInfoList.size() > 0) {
      junkItems.add(new MultiCheckJunkScanResultItem(context.getString(R.string.tw), mTempJunkInfoList));
    }

    List mLogJunkInfoList = new ArrayList<>(JunkScanManager.getInstance(context).getLogJunkList());
    if (mLogJunkInfoList.size() > 0) {
      junkItems.add(new MultiCheckJunkScanResultItem(context.getString(R.string.kz), mLogJunkInfoList));
    }
  }

  /**
   * Disposing the composite drops a pending clean result, so gotoCleanResult is not called on a
   * detached view.
   */
  @Override public void detachView() {
    disposables.dispose();
    view = null;
  }

  /**
   * Requires an attached view, since view is used without a null check.
   */
  @Override public void cleanJunk() {
    AppConfig.getInstance().updateLastCleanTime();
    CleanViewModel.INSTANCE.getCleanStatusData()
        .setValue(StringDecoder.decode(""));
    ACManager.INSTANCE.resetAcState();
    view.disableCleanBtn();
    AppLogHelper.trackSettingsEnter(context);
    // The size is read before cleaning, so the result and the running total reflect what was
    // selected when cleaning started.
    long junkSize = JunkScanManager.getInstance(context).getJunkSize();
    view.showCleanAnim(junkSize);

    disposables.add(Observable.<String[]>create(emitter -> {

      JunkScanManager.getInstance(context).cleanSelectedJunk();
      // Split into number and unit, which the view reads as elements 0 and 1.
      String[] splitedSize = SizeFormatter.splitSize(junkSize);

      // Adds this clean to the stored all-time cleaned total.
      AppConfig.getInstance().setTotalCleanedSize(junkSize + AppConfig.getInstance().getTotalCleanedSize());
      // Hold the result until the clean animation has finished, at most three seconds
      cleanLatch.await(3, TimeUnit.SECONDS);
      emitter.onNext(splitedSize);
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sizeInfo -> {
      showCleanResult(sizeInfo);

    }, throwable -> Logger.error(TAG, throwable.getLocalizedMessage())));
  }

  @Override public void onAnimationFinished() {
    cleanLatch.countDown();
  }

  @Override public void attachView(JunkScanResultView view) {
    this.view = view;
  }

  @Override public List<MultiCheckJunkScanResultItem> getJunkItems() {
    return junkItems;
  }

  @Override public void onSelectItemChanged() {
    // Recomputes the selected total in the manager before reading it.
    JunkScanManager.getInstance(context).calculateSelectedSize();
    long junkSize = JunkScanManager.getInstance(context).getJunkSize();
    String[] sizeInfo = SizeFormatter.splitSize(junkSize);
    Log.d(TAG, (StringDecoder.decode("")) + sizeInfo[0] + sizeInfo[1]);
    // A zero total, such as when every box is cleared, disables the button. The header size is
    // updated either way.
    if (junkSize > 0) {
      view.setCleanBtnEnabled(true, sizeInfo);
    } else {
      view.setCleanBtnEnabled(false, sizeInfo);
    }
    view.updateSizeInfo(sizeInfo);
  }

  @Override public void onStart() {
  }

  public void showCleanResult(String[] sizeInfo) {
    view.gotoCleanResult(sizeInfo);
  }
}
