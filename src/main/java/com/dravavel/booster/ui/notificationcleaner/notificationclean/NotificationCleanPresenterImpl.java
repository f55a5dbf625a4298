/*
 * Presenter for the notification-clean screen. It checks notification-listener access, loads
 * stored notifications from NotificationRepository off the main thread and passes them to the
 * attached view. It deletes them either all at once or one row at a time, keeping the clean button
 * enabled only while notifications remain. RxJava work runs on the io scheduler, is observed on
 * the main thread, and is held in one CompositeDisposable. attachView must be called before
 * onStart, onCleanClick or removeItemAt, since each of these reaches the view.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationclean;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import bs.notification.NotificationRepository;

import com.dravavel.booster.data.db.model.notificationcleaner.NotificationInfo;
import com.dravavel.booster.utils.PermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NotificationCleanPresenterImpl
        implements NotificationCleanPresenter {

    private Context context;
    private NotificationCleanView view;
    /**
     * Once detachView has disposed this container, anything added to it later is disposed at once,
     * so the presenter does not work again after detaching.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();


    public NotificationCleanPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void detachView() {
        // Disposing before clearing the view stops queued main-thread callbacks from running
        // against a null view.
        compositeDisposable.dispose();
        this.view = null;
    }

    @Override
    public void onCleanClick() {
        compositeDisposable.add(Observable.<NotificationInfo>create(emitter -> {
            //获取数据库中的通知
            List<NotificationInfo> notificationList = NotificationRepository.getInstance(context).getNotifications();
            // The loop runs over a copy, so it does not depend on whether deleteNotification
            // changes the list that getNotifications returned.
            ArrayList<NotificationInfo> arrayList = new ArrayList<NotificationInfo>();
            arrayList.addAll(notificationList);
            //遍历数据库中的通知进行删除
            for (NotificationInfo notificationInfo : arrayList) {
                NotificationRepository.getInstance(context).deleteNotification(notificationInfo);
                // Each item is emitted after it is deleted, so the view removes rows one by one on
                // the main thread.
                emitter.onNext(notificationInfo);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(notificationInfo -> {
                    //清理完成之后更新UI
                    view.notifyAdapterRemove(notificationInfo);
                }, (Throwable e) -> {
                }, () -> {
                    // This runs only after every deletion has been emitted, so the button is
                    // turned off once the repository has been emptied.
                    view.updateCleanBtn(false);
                }));
    }


    @Override
    public void attachView(NotificationCleanView view) {
        this.view = view;
    }

    //先检查通知权限，已授权时在后台线程刷新数据库中的通知，再在主线程取出通知更新按钮并显示在adapter
    @Override
    public void onStart() {
        //先做权限检测
        if (!PermissionUtils.isNotificationListenerEnabled(context.getApplicationContext())) {
            // Without listener access, the view shows the permission guide and nothing is loaded.
            view.startNotifAccessPermissionGuide();

        } else {
            //权限开启，从数据中获取数据
            compositeDisposable.add(Observable.create(emitter -> {
                NotificationRepository.getInstance(context).refresh();
                // The emitted object is only a signal: the list itself is read on the main thread
                // after refresh finishes.
                emitter.onNext(new Object());
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        List<NotificationInfo> notificationListAll = NotificationRepository.getInstance(context).getNotifications();
                        // Both branches reset the adapter with the same list; the only difference
                        // is the button, which is enabled when at least one notification exists.
                        if (!notificationListAll.isEmpty()) {
                            //更新UI
                            view.updateCleanBtn(true);
                            view.resetAdapterNotifiData(notificationListAll);
                        } else {
                            view.updateCleanBtn(false);
                            view.resetAdapterNotifiData(notificationListAll);
                        }
                    }));
        }
    }

    @Override
    public void removeItemAt(int position) {
        // The view removes the row at this position and returns its item, which is then deleted
        // synchronously on the calling thread.
        NotificationInfo notificationInfo = view.notifyAdapterRemove(position);
        //一条条删除数据库数据
        NotificationRepository.getInstance(context).deleteNotification(notificationInfo);
        // The repository is read again to set the button, so deleting the last remaining item
        // turns the button off.
        List<NotificationInfo> notificationList = NotificationRepository.getInstance(context).getNotifications();
        if (!notificationList.isEmpty()) {
            view.updateCleanBtn(true);
        } else {
            view.updateCleanBtn(false);
        }
    }

}
