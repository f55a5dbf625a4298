/*
 * Intercepts clearable notifications from other apps, records each in NotificationRepository,
 * cancels the original, and keeps one ongoing summary notification (id 4040) showing the count and
 * up to four app icons. onNotificationPosted filters by the clean setting, the listener
 * permission, clearability and the whitelist, then updates or saves the entry under a lock on
 * pendingNotifications before cancelling. Three repository listeners are registered in onCreate
 * and removed in onDestroy; each ends in refreshNotification, which redraws the summary from the
 * repository's list or cancels it when the list is empty.
 */
package com.dravavel.booster.app.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.config.AppConfig;
import app.util3.Logger;
import bs.notification.NotificationRepository;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.db.model.notificationcleaner.NotificationInfo;
import com.dravavel.booster.data.db.model.notificationcleaner.NotificationAppManager;
import com.dravavel.booster.ui.main.MainActivity;
import com.dravavel.booster.utils.PermissionUtils;
import com.booster.powerful.tool.R;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class NotificationListener extends NotificationListenerService {
    private static final String TAG = NotificationListener.class.getSimpleName();

    /**
     * Mirrors the StatusBarNotification objects saved by this listener; entries are matched by id
     * and package, and the list also serves as the lock in onNotificationPosted.
     */
    private ArrayList<StatusBarNotification> pendingNotifications = new ArrayList<>();

    private NotificationRepository.OnRefreshListener refreshListener = () -> {
        Logger.debug(TAG, StringDecoder.decode(""));
        refreshNotification();
    };
    private NotificationRepository.OnUpdateListener updateListener = info -> {
        Logger.debug(TAG, StringDecoder.decode(""));
        refreshNotification();
    };
    /**
     * Drops the first pending entry with the same id and package as the removed record, then
     * redraws the summary even when nothing matched.
     */
    private NotificationRepository.OnRemovedListener removeListener = info -> {
        StatusBarNotification statusBarNotification = null;
        for (StatusBarNotification sbNotification : pendingNotifications) {
            if (sbNotification.getId() == info.getId() && sbNotification.getPackageName().equals(info.getTargetPackage())) {
                statusBarNotification = sbNotification;
                break;
            }
        }
        if (statusBarNotification != null) {
            pendingNotifications.remove(statusBarNotification);
        }
        refreshNotification();
    };

    /**
     * Created in onCreate; used only for the whitelist check in isPackageAllowed.
     */
    private NotificationAppManager cleaner;

    /**
     * Created once per service instance in refreshNotification, on O and later, with id "4040" to
     * match the builder's channel id.
     */
    private NotificationChannel notificationChannel;
    private NotificationManager notificationManager;

    private Notification lastNotification;

    private void saveNotification(StatusBarNotification statusBarNotification) {
        pendingNotifications.add(statusBarNotification);

        int id = statusBarNotification.getId();
        String targetPackage = statusBarNotification.getPackageName();
        // Content falls back in three steps: the first extras lookup, then the ticker text if that
        // is null or empty, then a second extras lookup if the ticker is also missing.
        Bundle extras = statusBarNotification.getNotification().extras;
        String title = extras.getString(StringDecoder.decode(""));
        String content = extras.getString(StringDecoder.decode(""));
        if (content == null || content.isEmpty()) {
            if (statusBarNotification.getNotification().tickerText != null) {
                // Copying the CharSequence through a StringBuilder turns the ticker into a plain
                // String.
                StringBuilder tempTickBuilder = new StringBuilder(statusBarNotification.getNotification().tickerText);
                content = tempTickBuilder.toString();
            }
        }
        if (content == null || content.isEmpty()) {
            content = extras.getString(StringDecoder.decode(""));
        }
        long postTime = statusBarNotification.getPostTime();
        String tag = statusBarNotification.getTag();
        NotificationInfo info = new NotificationInfo(id, targetPackage, tag, postTime, title, content);
        // Keeps the original notification's tap action on the stored record.
        info.pendingIntent = statusBarNotification.getNotification().contentIntent;
        NotificationRepository.getInstance(this).addNotification(info);
    }

    /**
     * True means onNotificationPosted updates instead of adding, so a reposted id from the same
     * package does not create a second record.
     */
    private boolean isNotificationTracked(StatusBarNotification statusBarNotification) {
        // 查找待装入数据库的通知中是否已经有一样的
        for (StatusBarNotification sbn : pendingNotifications) {
            if (sbn.getId() == statusBarNotification.getId() && sbn.getPackageName().equals(statusBarNotification.getPackageName())) {
                return true;
            }
        }
        // 查找数据库中的通知是否有一样的
        List<NotificationInfo> modelList = NotificationRepository.getInstance(this).getNotifications();
        for (NotificationInfo info : modelList) {
            if (info.getId() == statusBarNotification.getId() && statusBarNotification.getPackageName().equals(info.getTargetPackage())) {
                return true;
            }
        }
        return false;
    }

    private boolean isServiceEnabled() {
        return AppConfig.getInstance().isNotificationCleanEnabled();
    }

    private boolean isPackageAllowed(String packageName) {
        // The own package is always refused so the summary this service posts is never intercepted
        // and cancelled by itself.
        if (this.getPackageName().equals(packageName)) {
            return false;
        }
        return !cleaner.isWhiteListed(packageName);
    }

    private void updateNotification(StatusBarNotification statusBarNotification) {
        StatusBarNotification sbn = null;
        for (StatusBarNotification sNotification : pendingNotifications) {
            if (sNotification.getId() == statusBarNotification.getId()) {
                sbn = sNotification;
                break;
            }
        }

        // The pending entry, found by id alone, is swapped for the new object; if only the
        // repository holds the record, the list stays as it is.
        if (sbn != null) {
            pendingNotifications.remove(sbn);
            pendingNotifications.add(statusBarNotification);
        }

        int id = statusBarNotification.getId();
        String target_package = statusBarNotification.getPackageName();
        Bundle extras = statusBarNotification.getNotification().extras;
        String title = extras.getString(StringDecoder.decode(""));
        // Unlike saveNotification there is no ticker fallback here, so content may stay null.
        String content = extras.getString(StringDecoder.decode(""));
        long postTime = statusBarNotification.getPostTime();
        String tag = statusBarNotification.getTag();
        NotificationInfo info = new NotificationInfo(id, target_package, tag, postTime, title, content);
        info.pendingIntent = statusBarNotification.getNotification().contentIntent;

        NotificationRepository.getInstance(this).updateNotification(info);
    }

    private void setAppIcon(RemoteViews contentView, int imgId, NotificationInfo info) {
        PackageManager packageManager = getPackageManager();
        try {
            Drawable appIcon = packageManager.getApplicationIcon(info.getTargetPackage());
            // RemoteViews takes a bitmap or resource id, not a Drawable, so the icon is drawn into
            // an ARGB_8888 bitmap of its intrinsic size.
            Bitmap bitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            appIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            Canvas bitCanvas = new Canvas(bitmap);
            appIcon.draw(bitCanvas);
            contentView.setImageViewBitmap(imgId, bitmap);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package cannot be found, the fixed mipmap resource a5 is shown instead.
            contentView.setImageViewResource(imgId, R.mipmap.a5);
        }

    }

    @SuppressLint("WrongConstant")
    private void refreshNotification() {
        List<NotificationInfo> notificationList = NotificationRepository.getInstance(this).getNotifications();
        Logger.debug(TAG, StringDecoder.decode("") + notificationList.size());
        // With no records the summary is cancelled by its id 4040 and nothing is built.
        if (notificationList.size() == 0) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) this.getSystemService(StringDecoder.decode(""));
            }
            notificationManager.cancel(4040);
            return;
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) this.getSystemService(StringDecoder.decode(""));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationChannel == null) {
                notificationChannel = new NotificationChannel(String.valueOf(4040), StringDecoder.decode(""), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.fp);
        // The message is the count followed by the string resource sf, e.g. 6 records give "6"
        // plus sf.
        contentView.setTextViewText(com.bytedance.R.id.message, notificationList.size() + this.getString(R.string.sf));
        // Icon slots la to ld show the first min(n, 4) records in list order and the rest are
        // hidden; with 2 records la and lb are visible, and with 6 only records 0 to 3 get icons.
        if (notificationList.size() == 1) {
            NotificationInfo firstModel = notificationList.get(0);
            setAppIcon(contentView, R.id.la, firstModel);
            contentView.setViewVisibility(R.id.la, View.VISIBLE);
            contentView.setViewVisibility(R.id.lb, View.GONE);
            contentView.setViewVisibility(R.id.lc, View.GONE);
            contentView.setViewVisibility(R.id.ld, View.GONE);
        } else if (notificationList.size() == 2) {
            NotificationInfo firstModel = notificationList.get(0);
            NotificationInfo secondModel = notificationList.get(1);

            setAppIcon(contentView, R.id.la, firstModel);
            setAppIcon(contentView, R.id.lb, secondModel);
            contentView.setViewVisibility(R.id.la, View.VISIBLE);
            contentView.setViewVisibility(R.id.lb, View.VISIBLE);
            contentView.setViewVisibility(R.id.lc, View.GONE);
            contentView.setViewVisibility(R.id.ld, View.GONE);
        } else if (notificationList.size() == 3) {
            NotificationInfo firstModel = notificationList.get(0);
            NotificationInfo secondModel = notificationList.get(1);
            NotificationInfo thirdModel = notificationList.get(2);

            setAppIcon(contentView, R.id.la, firstModel);
            setAppIcon(contentView, R.id.lb, secondModel);
            setAppIcon(contentView, R.id.lc, thirdModel);
            contentView.setViewVisibility(R.id.la, View.VISIBLE);
            contentView.setViewVisibility(R.id.lb, View.VISIBLE);
            contentView.setViewVisibility(R.id.lc, View.VISIBLE);
            contentView.setViewVisibility(R.id.ld, View.GONE);
        } else {
            NotificationInfo firstModel = notificationList.get(0);
            NotificationInfo secondModel = notificationList.get(1);
            NotificationInfo thirdModel = notificationList.get(2);
            NotificationInfo fourModel = notificationList.get(3);

            setAppIcon(contentView, R.id.la, firstModel);
            setAppIcon(contentView, R.id.lb, secondModel);
            setAppIcon(contentView, R.id.lc, thirdModel);
            setAppIcon(contentView, R.id.ld, fourModel);
            contentView.setViewVisibility(R.id.la, View.VISIBLE);
            contentView.setViewVisibility(R.id.lb, View.VISIBLE);
            contentView.setViewVisibility(R.id.lc, View.VISIBLE);
            contentView.setViewVisibility(R.id.ld, View.VISIBLE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, String.valueOf(4040))
                .setSmallIcon(R.mipmap.af)
                .setContent(contentView)
                .setAutoCancel(false)
                .setVibrate(new long[]{0l})
                .setSound(null)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setWhen(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH ? Long.MAX_VALUE : System.currentTimeMillis());
        // -1 is the value of NotificationCompat.VISIBILITY_SECRET, which the WrongConstant
        // suppression allows to be passed raw, so the summary does not show on a secure lock
        // screen.
        builder.setVisibility(-1);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // Reusing request code 4040 with FLAG_UPDATE_CURRENT makes each refresh update the extras
        // of one PendingIntent instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 4040, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) this.getSystemService(StringDecoder.decode(""));
        }
        // Posting with the same id 4040 replaces the previous summary, and setOnlyAlertOnce keeps
        // these updates from alerting again.
        lastNotification = builder.build();
        try {
            // Any exception from notify is dropped, leaving the previous summary in place.
            notificationManager.notify(4040, lastNotification);
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, StringDecoder.decode(""));
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        Log.e(TAG, StringDecoder.decode(""));
        super.onCreate();

        // Must exist before any posted callback reaches isPackageAllowed.
        cleaner = new NotificationAppManager(this);

        // Listeners are registered before refresh so any callback refresh triggers already reaches
        // them.
        NotificationRepository.getInstance(this).addRefreshListener(refreshListener);
        NotificationRepository.getInstance(this).addUpdateListener(updateListener);
        NotificationRepository.getInstance(this).addRemovedListener(removeListener);

        NotificationRepository.getInstance(this).refresh();// 在打开通知监听服务时进行刷新
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The same listener objects registered in onCreate are passed here so removal matches
        // registration and the repository stops calling into this destroyed service.
        NotificationRepository.getInstance(this).removeRefreshListener(refreshListener);
        NotificationRepository.getInstance(this).removeUpdateListener(updateListener);
        NotificationRepository.getInstance(this).removeRemovedListener(removeListener);
    }

    @Override
    public void onListenerConnected() {
        Logger.info(TAG, StringDecoder.decode(""));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        // Filters run cheapest first; any failure leaves the notification untouched and
        // unrecorded.
        if (!isServiceEnabled()) {
            return;
        }
        if (!PermissionUtils.isNotificationListenerEnabled(this)) {
            return;
        }
        if (statusBarNotification == null) {
            return;
        }
        // 过滤不允许滑动清除的通知
        if (!statusBarNotification.isClearable()) {
            return;
        }
        if (!isPackageAllowed(statusBarNotification.getPackageName())) {
            return;
        }

        // Locking on pendingNotifications keeps the tracked check and the following save or update
        // as one step, so two posts of the same id cannot both be saved.
        synchronized (pendingNotifications) {
            if (isNotificationTracked(statusBarNotification)) {
                updateNotification(statusBarNotification);
            } else {
                saveNotification(statusBarNotification);
            }
        }
        // The original is cancelled only after it is recorded; on Lollipop and later by key,
        // before that by package, tag and id.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(statusBarNotification.getKey());
            } else {
                cancelNotification(statusBarNotification.getPackageName(), statusBarNotification.getTag(), statusBarNotification.getId());
            }
        } catch (Exception npe) {
            // Failures are only logged, so the recorded entry stays even if the original could not
            // be cancelled.
            Log.e(TAG, String.valueOf(npe.getLocalizedMessage()));
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
        // Only logs; removals, including those caused by this service's own cancel, leave the
        // repository unchanged.
        if (statusBarNotification.isClearable()) {
            Logger.info(TAG, StringDecoder.decode("") + statusBarNotification.getPackageName());
        }
    }
}
