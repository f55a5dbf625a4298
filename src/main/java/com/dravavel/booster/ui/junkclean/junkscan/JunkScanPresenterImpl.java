/*
 * Starts or joins a junk scan run through the shared JunkScanManager and passes its progress on to
 * an attached view. onStart either begins a fresh scan of every junk type or, when a scan is
 * already running, only registers as a listener. A fresh scan keeps each scan's disposable so that
 * stopScan and detachView can cancel them. Scan callbacks update the view's running junk size,
 * mark each finished type and report the total once the manager says every type is done.
 */
package com.dravavel.booster.ui.junkclean.junkscan;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import bs.junk.JunkScanManager;

import com.dravavel.booster.data.junk.base.JunkItem;
import com.dravavel.booster.data.junk.base.JunkScanListener;
import com.dravavel.booster.data.junk.base.JunkType;

public class JunkScanPresenterImpl implements JunkScanPresenter, JunkScanListener {

  private JunkScanView view;
  private final CompositeDisposable disposables = new CompositeDisposable();
  private Context context;
  /**
   * True only when this presenter started the current scan; only then does it add scanned items to
   * the manager, which a presenter that joined later does not.
   */
  private boolean started = false;

  public JunkScanPresenterImpl(Context context) {
    this.context = context;
  }

  @Override public void attachView(JunkScanView view) {
    this.view = view;
  }

  private void scanAdJunk() {
    disposables.add(JunkScanManager.getInstance(context).scanAdJunk());
  }

  private void scanApkJunk() {
    disposables.add(JunkScanManager.getInstance(context).scanApkJunk());
  }

  private void scanLogJunk() {
    disposables.add(JunkScanManager.getInstance(context).scanLogJunk());
  }

  private void scanMemoryJunk() {
    disposables.add(JunkScanManager.getInstance(context).scanMemoryJunk());
  }

  private void scanTempJunk() {
    disposables.add(JunkScanManager.getInstance(context).scanTempJunk());
  }

  private void scanThumbnailJunk() {
    disposables.add(JunkScanManager.getInstance(context).scanThumbnailJunk());
  }

  private void scanResidualJunk() {
    disposables.add(JunkScanManager.getInstance(context).scanResidualJunk());
  }

  @Override public void stopScan() {
    if (disposables != null) {
      disposables.dispose();
    }
    JunkScanManager.getInstance(context.getApplicationContext()).stopScan();
  }

  @Override public void detachView() {
    disposables.dispose();
    view = null;
  }

  @Override public void onItemScanned(JunkItem junkItem) {
    if (started) {
      JunkScanManager.getInstance(context).addJunkItem(junkItem, true);
    }
    // The size is read from the manager, so the view shows the total found so far, not this item's
    // size.
    if (view != null) {
      view.updateJunkSize(JunkScanManager.getInstance(context).getJunkSize());
    }
  }

  @Override public void onScanComplete(JunkType type) {
    if (view != null) {
      view.onScanComplete(type);
      // Checked after each type, so the total is reported once the last type finishes.
      if (JunkScanManager.getInstance(context).isAllScanComplete()) {
        long totalSize = JunkScanManager.getInstance(context).getJunkSize();
        view.onAllScanComplete(totalSize);
      }
    }
  }

  @Override public void onStart() {
    if (!JunkScanManager.getInstance(context.getApplicationContext()).isScanStarted()) {
      started = true;
      // The manager is reset and this listener added before any scan starts, so results of the
      // scans launched below can reach onItemScanned.
      JunkScanManager.getInstance(context.getApplicationContext()).reset();
      JunkScanManager.getInstance(context.getApplicationContext()).addScanListener(this);
      JunkScanManager.getInstance(context.getApplicationContext()).prepareScan();
      scanApkJunk();
      scanTempJunk();
      scanAdJunk();
      scanLogJunk();
      scanThumbnailJunk();
      scanResidualJunk();
      scanMemoryJunk();
    } else {
      // A scan is already running: only listen for its results
      started = false;
      JunkScanManager.getInstance(context.getApplicationContext()).addScanListener(this);
    }
  }
}
