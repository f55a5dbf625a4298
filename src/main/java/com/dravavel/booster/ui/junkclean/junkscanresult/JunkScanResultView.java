/*
 * Screen-side contract the presenter calls: size text, button state, the clean animation and
 * moving on to the result.
 */
package com.dravavel.booster.ui.junkclean.junkscanresult;

import com.dravavel.booster.ui.base.MvpView;

public interface JunkScanResultView extends MvpView {

  void gotoCleanResult(String[] sizeInfo);

  void showCleanAnim(long size);

  void updateSizeInfo(String[] sizeInfo);

  void setCleanBtnEnabled(boolean enable, String[] sizeInfo);

  void disableCleanBtn();
}
