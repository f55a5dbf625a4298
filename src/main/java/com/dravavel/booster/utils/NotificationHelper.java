package com.dravavel.booster.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.ui.boost.KillApFragment;
import com.dravavel.booster.ui.cool.CoolManager;
import com.dravavel.booster.ui.newscene.ACManager;
import com.dravavel.booster.ui.notification.CircleProgressbar;
import com.dravavel.booster.ui.settings.RefreshEvent;
import com.dravavel.booster.ui.splash.SplashActivity;
import com.dravavel.booster.ui.widget.ViewBitmapUtils;
import com.booster.powerful.tool.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.util3.Logger;

@SuppressWarnings("deprecation")
public class NotificationHelper {
    private static final String logTag = StringDecoder.decode("");
    private static final String channelId = StringDecoder.decode("");

    private static final long oneSecondMillis = TimeUnit.SECONDS.toMillis(1);

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void cancelNotification(NotificationManager mNotificationMgr) {
        try {
            mNotificationMgr.cancel(StringDecoder.decode(""), 10101);
        } catch (Exception e) {}
    }

    private static NotificationManager ensureChannel(Context context, NotificationManager nm) {
        if(nm == null){
            nm = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(StringDecoder.decode(""), StringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(false);
            mChannel.setShowBadge(true);

            mChannel.setSound(null,null);
            nm.createNotificationChannel(mChannel);
        }
        return nm;
    }

    public static void createLockscreenChannel(Context context, NotificationManager nm) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        StringDecoder.decode(""), NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setDescription(StringDecoder.decode(""));
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(false);
                notificationChannel.setSound(null, null);
                notificationChannel.setBypassDnd(true);
                nm.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {}
    }

    //获取展示常驻内存则更新的内存阈值
    private static float getThreshold() {
        float threshold = CoolManager.getInstance().getThreshold();
        if(System.currentTimeMillis()-AppConfig.getInstance().getLastCoolTime()<
                DateUtils.MINUTE_IN_MILLIS * 30){
            threshold = 30;
        }
        return threshold;
    }

    private static String withPrefix(String path){
        return StringDecoder.decode("") + path;
    }

    private static int getMemoryUsagePercent() {
        int ret;
        Random random = new Random();
        int mem = random.nextInt(10) + 45;
        ret =SizeFormatter.usedMemoryPercent(MemoryModel.DEFAULT_INSTANCE.refreshMemoryInfo());
        // shortly after a boost, cap the shown usage at a random 45-54%
        if(System.currentTimeMillis()-AppConfig.getInstance().getLastBoostTime()<
                DateUtils.MINUTE_IN_MILLIS * 30){
            ret =ret>mem?mem:ret;
        }
        return ret;
    }

    private static Notification buildNotification(Context ctx) {
        RemoteViews noticeRemoteViews = new RemoteViews(ctx.getPackageName(), R.layout.hj);
        Bitmap bitmap;
        View view = LayoutInflater.from(ctx).inflate(R.layout.ga, null, false);
        CircleProgressbar mCircleProgressbar = view.findViewById(R.id.qb);

        TextView mTextTV = view.findViewById(R.id.qc);

        int mem = getMemoryUsagePercent();

        mCircleProgressbar.setMaxNum(100f);
        mTextTV.setText(mem + StringDecoder.decode(""));
        mCircleProgressbar.setTextView(mTextTV);
        mCircleProgressbar.setProgressNum(mem, 0);
        setProgressColors(ctx, mCircleProgressbar, mem);//设置一系列颜色

        mTextTV.setTextColor(ctx.getResources().getColor(R.color.gk));//设置提示字体颜色

        Logger.i(Logger.DEFAULT_TAG, StringDecoder.decode("") + getThreshold() + StringDecoder.decode("") + ACManager.INSTANCE.getInterval());

        noticeRemoteViews.setViewVisibility(R.id.hf,KillApFragment.Companion.getCpuCooler() ? (getThreshold() >= 40 ? View.VISIBLE : View.GONE):View.VISIBLE);
        noticeRemoteViews.setViewVisibility(R.id.gd,ACManager.INSTANCE.getInterval() > 0 ? View.VISIBLE : View.GONE);

        bitmap = ViewBitmapUtils.viewToBitmap(view);
        if(bitmap != null) {
            noticeRemoteViews.setImageViewBitmap(R.id.ml, bitmap);
        }

        Intent scanIntent = new Intent(ctx, SplashActivity.class);
        scanIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        scanIntent.putExtra(StringDecoder.decode(""), withPrefix(StringDecoder.decode("")));
        scanIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        noticeRemoteViews.setOnClickPendingIntent(R.id.ns, PendingIntent.getActivity(ctx, 5, scanIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent coolIntent = new Intent(ctx, SplashActivity.class);
        coolIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        coolIntent.putExtra(StringDecoder.decode(""), withPrefix(StringDecoder.decode("")));
        coolIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        noticeRemoteViews.setOnClickPendingIntent(R.id.nu, PendingIntent.getActivity(ctx, 6, coolIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent clearIntent = new Intent(ctx, SplashActivity.class);
        clearIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        clearIntent.putExtra(StringDecoder.decode(""), withPrefix(StringDecoder.decode("")));
        clearIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        noticeRemoteViews.setOnClickPendingIntent(R.id.nt, PendingIntent.getActivity(ctx, 7, clearIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent batteryIntent = new Intent(ctx, SplashActivity.class);
        batteryIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        batteryIntent.putExtra(StringDecoder.decode(""), withPrefix(StringDecoder.decode("")));
        batteryIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        noticeRemoteViews.setOnClickPendingIntent(R.id.nr, PendingIntent.getActivity(ctx, 8, batteryIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent contentIntent = new Intent(ctx, SplashActivity.class);
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(ctx, StringDecoder.decode(""))
                .setSmallIcon(R.mipmap.a5)
                .setContent(noticeRemoteViews)
                .setContentIntent(PendingIntent.getActivity(ctx, 34567, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDefaults(Notification.DEFAULT_SOUND)
                // 把该通知当做ongoing事件,表明用户正在进行当前通知的事件
                .setOngoing(true)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setPriority(Notification.PRIORITY_MAX);

        return notifyBuilder.build();
    }

    private static void setProgressColors(Context ctx, CircleProgressbar cpb, int usedMemoryPercent) {
        if (usedMemoryPercent <= 40) {
            cpb.setProgressColor(ctx.getResources().getColor(R.color.gj),
                    ctx.getResources().getColor(R.color.gg));

        }else if (usedMemoryPercent <= 60) {

            cpb.setProgressColor(ctx.getResources().getColor(R.color.gi),
                    ctx.getResources().getColor(R.color.gf));
        }else if (usedMemoryPercent <= 80) {

            cpb.setProgressColor(ctx.getResources().getColor(R.color.gh),
                    ctx.getResources().getColor(R.color.ge));
        } else {

            cpb.setProgressColor(ctx.getResources().getColor(R.color.gd),
                    ctx.getResources().getColor(R.color.gd));
        }
    }

    public static void showFullScreenNotification(final Context context, PendingIntent fullScreenPendingIntent, final Intent intent) {
        Log.v(logTag, StringDecoder.decode(""));
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
            NotificationHelper.createLockscreenChannel(context, notificationManager);
            notificationManager.cancel(StringDecoder.decode(""), 10101);
            notificationManager.notify(StringDecoder.decode(""), 10101, new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.dg)
                    .setFullScreenIntent(fullScreenPendingIntent, true)
                    .setAutoCancel(true)
                    .setCustomHeadsUpContentView(new RemoteViews(context.getPackageName(), R.layout.fn))
                    .build());
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(""));
                        cancelNotification(notificationManager);
                    } catch (Exception e) {
                    }
                }
            }, oneSecondMillis);
            scheduleActivityLaunch(context, intent, 200);
        } catch (Exception e) {
            Log.e(logTag, StringDecoder.decode("") + e);
        }
    }

    private static void scheduleActivityLaunch(Context context, Intent intent, int msDeplay) {
        Log.v(logTag, StringDecoder.decode("") + msDeplay);
        PendingIntent pi = PendingIntent.getActivity(context, 10102, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(""));
        if (null != alarmManager) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + msDeplay, pi);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(logTag, StringDecoder.decode("") + e);
        }
    }

    @SuppressLint("WrongConstant")
    public static void startForegroundNotification(Service service) {
        if (null == service) {
            return;
        }
        service.startForeground(4130, buildNotification(service));
    }

    public static void showNotification(Context context) {
        refreshNotification(context, null);
    }

    @SuppressLint("WrongConstant")
    public static void refreshNotification(Context context, NotificationManager mNotificationMgr) {
        if (!AppConfig.getInstance().isNotificationBarEnabled()) {
            return;
        }
        if(context == null){
            return;
        }
        mNotificationMgr = ensureChannel(context,mNotificationMgr);
        Notification task = buildNotification(context);
        mNotificationMgr.notify(0, task);
    }

    public static void handleAction(String action) {
        if (action.equals(StringDecoder.decode(""))) {
            KillApFragment.Companion.setCpuCooler(true);
        } else if (action.equals(StringDecoder.decode(""))) {
            ACManager.INSTANCE.setInterval(0);
        }
        EventBus.getDefault().post(new RefreshEvent());
    }
}
