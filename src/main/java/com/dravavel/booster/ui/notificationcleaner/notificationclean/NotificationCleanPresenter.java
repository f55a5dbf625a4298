/*
 * Presenter contract for the notification cleaner screen: start, remove one swiped row, and react
 * to the clean button.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationclean;

import com.dravavel.booster.ui.base.MvpPresenter;

public interface NotificationCleanPresenter extends MvpPresenter<NotificationCleanView> {

    public void onStart();

    public void removeItemAt(int pos);

    public void onCleanClick();
}
