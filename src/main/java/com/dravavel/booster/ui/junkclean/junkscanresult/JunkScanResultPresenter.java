/*
 * Presenter contract for the junk scan result screen: it supplies the list items, runs cleaning,
 * handles selection updates and receives the animation-finished signal.
 */
package com.dravavel.booster.ui.junkclean.junkscanresult;

import com.dravavel.booster.ui.base.MvpPresenter;
import com.dravavel.booster.ui.junkclean.item.MultiCheckJunkScanResultItem;

import java.util.List;

public interface JunkScanResultPresenter extends MvpPresenter<JunkScanResultView> {

  List<MultiCheckJunkScanResultItem> getJunkItems();

  void cleanJunk();

  void onSelectItemChanged();

  void onAnimationFinished();

  void onStart();
}
