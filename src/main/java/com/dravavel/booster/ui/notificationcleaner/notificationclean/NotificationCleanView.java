/*
 * View contract the presenter drives: open the permission guide, remove rows by position or by
 * notification, replace the whole list, and show or hide the clean button.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationclean;

import com.dravavel.booster.data.db.model.notificationcleaner.NotificationInfo;
import com.dravavel.booster.ui.base.MvpView;

import java.util.List;

public interface NotificationCleanView extends MvpView {

    public void startNotifAccessPermissionGuide();

    public NotificationInfo notifyAdapterRemove(int pos);

    public void resetAdapterNotifiData(List<NotificationInfo> infos);

    public void updateCleanBtn(boolean isShow);

    void notifyAdapterRemove(NotificationInfo info);
}
