/*
 * Runs as a daemon-style service that, on every start, shows a foreground notification (on Android
 * O and later only), launches StayService as a foreground service, and half a second later leaves
 * the foreground and removes that notification. Both onCreate and onStartCommand call
 * startForegroundNotification, so a fresh start posts notification 4130 twice under the same id.
 * Failures in channel creation and in startForeground are swallowed, so the start goes on without
 * a foreground notification if either fails.
 */
package com.dravavel.booster.app.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dravavel.booster.StringDecoder;
import com.bossy.component.DaemonBaseService;

import org.litepal.R;

public class DService extends DaemonBaseService {

    /**
     * Bound to the main looper; its only use is delaying the stopForeground call in
     * onStartCommand.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public DService() {
    }

    /**
     * 创建前台通知所用的通道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        try {
            // The channel id is the package name, which must equal the id given to
            // Notification.Builder in startForegroundNotification, or the notification would have
            // no channel to post on.
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName(),
                    getChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
            notificationChannel.setDescription(StringDecoder.decode(""));
            // Lights, vibration and sound are all off, so the short-lived notification posts
            // silently.
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        } catch (Exception e) {
        }

    }

    /**
     * 通知通道的名称
     *
     * @return name
     */
    private String getChannelName() {
        return StringDecoder.decode("");
    }

    private void startForegroundNotification() {
        // Below O no channel or notification is made and startForeground is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            Notification.Builder notificationBuilder = new Notification.Builder(this, getPackageName());
            notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
            notificationBuilder.setContentText(getResources().getString(R.string.app_name));
            Notification notification = notificationBuilder.build();
            try {
                startForeground(4130, notification);
            } catch (Exception e) {
            }
        }
    }


    public static void startStayService(Context context) {
        Intent stayServiceIntent = new Intent(context, StayService.class);
        ContextCompat.startForegroundService(context, stayServiceIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();

        startStayService(this);

        // After 500 ms the service leaves the foreground and, because of true, its notification is
        // removed; the service itself is not stopped.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
            }
        }, 500);

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }
}
