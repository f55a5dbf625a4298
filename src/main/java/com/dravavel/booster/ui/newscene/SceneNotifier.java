/*
 * Decides, for a scene key, whether to post a custom notification or to launch the caller's intent
 * directly, then builds that notification's RemoteViews and the PendingIntents behind its buttons.
 * postNotification is the entry point: it checks NotificationSceneStore, then a per-scene JSON
 * flag read through AppConfig or a feature switch on Android Q and later, and calls
 * showNotification or launchIntentSafely. showNotification clears the app's notifications, creates
 * the channel and picks one of three layouts through buildContentView; each layout builder wires
 * its buttons to intents made by the builders at the bottom. Scene keys map to notification ids,
 * strings and icons through if-chains that each end in a default, and counters and timestamps live
 * in the AppConfig singleton.
 */
package com.dravavel.booster.ui.newscene;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.analytics.AppLogHelper;
import app.config.AppConfig;
import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.notification.NotificationSceneStore;
import com.dravavel.booster.ui.newscene.activity.NotificationCleanActivity;
import com.dravavel.booster.ui.splash.SplashActivity;
import com.dravavel.booster.utils.DeviceUtils;
import com.dravavel.booster.utils.NotificationHelper;
import com.dravavel.booster.utils.PackageUtils;
import com.dravavel.booster.utils.SizeFormatter;
import com.booster.powerful.tool.R;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景通知器
 * 负责构建和发送各种场景的通知栏消息
 */
public class SceneNotifier {
    /**
     * Extra keys shared with the activities that read these intents, decoded once at class
     * initialization. EXTRA_NOTIFY_ID carries the value from getNotificationId, and the two
     * boolean extras are only ever set to true here.
     */
    public static final String EXTRA_NOTIFY_ID = StringDecoder.decode("");
    public static final String EXTRA_FROM_NOTIFICATION = StringDecoder.decode("");
    public static final String EXTRA_AUTO_OPEN = StringDecoder.decode("");

    /**
     * Holder idiom: INSTANCE is created the first time getInstance touches InstanceHolder, and JVM
     * class initialization runs that creation once without explicit locking.
     */
    private static class InstanceHolder {
        private static SceneNotifier INSTANCE = new SceneNotifier();
    }

    public static SceneNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only the speed case yields a decoded label; the other case returns an empty string.
     */
    public String getLabel(boolean isSpeed) {
        return isSpeed ? StringDecoder.decode("") : "";
    }

    /**
     * Order of checks: the per-scene store switch comes first, and a disabled scene neither shows
     * nor launches anything. A scene flagged 1 in the JSON config gets the notification with
     * autoExpand true; otherwise feature four on API 29+ gets it with autoExpand false; every
     * remaining case launches the intent directly.
     */
    public void postNotification(Context context, String scene, Intent intent) {
        Logger.i(Logger.TAG, StringDecoder.decode("") + scene);
        
        // 检查通知是否开启
        if (!NotificationSceneStore.isSceneEnabled(scene)) {
            Logger.i(Logger.TAG, StringDecoder.decode("") + scene);
            return;
        }

        if (isFeatureEnabled(scene)) {
            showNotification(context, scene, intent, true);
        } else if (AppConfig.isFeatureFour() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showNotification(context, scene, intent, false);
        } else {
            // nextInt(1000) yields 0..999, so the request code falls in 3000..3999; a draw of 42
            // gives 3042. Varying the code makes it unlikely that two launches share one
            // PendingIntent record, which FLAG_UPDATE_CURRENT would otherwise overwrite.
            launchIntentSafely(context, intent, new Random().nextInt(1000) + 3000);
        }
    }

    /**
     * Sends one of two analytics events depending on whether the click came from a notification,
     * with the scene as the value.
     */
    public void dispatchClick(Context context, String scene, boolean isNotification) {
        if (isNotification) {
            AppLogHelper.sendEventPair(context, StringDecoder.decode(""), scene);
        } else {
            AppLogHelper.sendEventPair(context, StringDecoder.decode(""), scene);
        }
    }

    /**
     * Four scene keys return early and leave the counters untouched. Other scenes read the count
     * before writing, clear the show flag, stamp the show time and store count + 1, so a stored 2
     * becomes 3.
     */
    public void incrementShowCount(String scene) {
        if (TextUtils.equals(StringDecoder.decode(""), scene)
                || TextUtils.equals(StringDecoder.decode(""), scene)
                || TextUtils.equals(StringDecoder.decode(""), scene)
                || TextUtils.equals(StringDecoder.decode(""), scene)) {
            return;
        }
        int count = AppConfig.getInstance().getShowCount();
        AppConfig.getInstance().setShowFlag(false);
        AppConfig.getInstance().recordShowTime();
        AppConfig.getInstance().setShowCount(count + 1);
    }

    /**
     * Uses the same four-key exclusion as incrementShowCount. It runs first in showNotification,
     * so the notify time is stamped even if the NotificationManager turns out to be null.
     */
    private void recordNotifyShown(String scene) {
        if (TextUtils.equals(StringDecoder.decode(""), scene)
                || TextUtils.equals(StringDecoder.decode(""), scene)
                || TextUtils.equals(StringDecoder.decode(""), scene)
                || TextUtils.equals(StringDecoder.decode(""), scene)) {
            return;
        }
        AppConfig.getInstance().recordNotifyTime();
    }

    private void showNotification(Context context, String scene, Intent intent, boolean autoExpand) {
        Intent[] intents;
        recordNotifyShown(scene);
        // Mutates the caller's Intent before it is wrapped, so the extra is also visible to anyone
        // still holding that object.
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(StringDecoder.decode(""));
        if (notificationManager != null) {
            // cancelAll removes every notification this app has posted, so an earlier scene
            // notification is gone before the new one is posted, whatever its id.
            notificationManager.cancelAll();
        }
        
        intents = new Intent[]{intent};
        // Request code 100 is fixed, so with FLAG_UPDATE_CURRENT each call refreshes the extras of
        // the PendingIntent left by the previous call instead of adding a new one.
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 100,
                intents, PendingIntent.FLAG_UPDATE_CURRENT);
        
        // Channels exist only on API 26+. Once a channel id is registered, later
        // createNotificationChannel calls cannot change its importance, so the importance picked
        // on the first call stays in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(StringDecoder.decode(""), StringDecoder.decode(""), 
                    autoExpand ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(StringDecoder.decode(""));
            // A null sound makes the channel silent.
            channel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        
        // The channel id must match the one registered above. Priority only takes effect below API
        // 26, where channels are ignored; the non-expand path gets the larger value, as it gets
        // HIGH importance above. No content intent is set, so taps reach only the click targets
        // inside the custom view and the full-screen intent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                StringDecoder.decode(""))
                .setSmallIcon(R.mipmap.a6)
                .setPriority(!autoExpand ? 4 : 3)
                .setCustomContentView(buildContentView(context, scene))
                .setFullScreenIntent(pendingIntent, true);
        
        Notification notification = builder.build();
        if (notificationManager != null) {
            // Each scene reuses its own id slot, so re-posting a scene replaces its previous
            // notification rather than stacking.
            notificationManager.notify(getNotificationId(scene), notification);
        }
        
        AppLogHelper.sendEventPair(context, StringDecoder.decode(""), scene);
    }

    /**
     * Before Q, CLEAR_TOP is added so an existing instance of the target activity is brought
     * forward and the activities above it are cleared. The PendingIntent is sent first, with
     * startActivity as a fallback whose failures are ignored; on Q+ the same PendingIntent is then
     * passed to NotificationHelper whether or not the send succeeded.
     */
    private void launchIntentSafely(Context context, Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (Exception e) {
            if (intent != null) {
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NotificationHelper.showFullScreenNotification(context, pendingIntent, intent);
        }
    }

    /**
     * One scene key selects the minimal layout, two select the expanded layout and every other key
     * falls to the compact one. scene must be non-null, since equals is called on it.
     */
    private RemoteViews buildContentView(Context context, String scene) {
        RemoteViews remoteViews;
        if (scene.equals(StringDecoder.decode(""))) {
            remoteViews = buildMinimalView(context, scene);
        } else if (scene.equals(StringDecoder.decode(""))
                || scene.equals(StringDecoder.decode(""))) {
            remoteViews = buildExpandedView(context, scene);
        } else {
            remoteViews = buildCompactView(context, scene);
        }
        return remoteViews;
    }

    /**
     * A null context yields an empty string; three scene keys have their own strings and all
     * others share the default. Only buildCompactView uses it.
     */
    private String getTitleText(Context context, String scene) {
        if (context == null) {
            return "";
        }
        
        int resId;
        if (scene.equals(StringDecoder.decode(""))) {
            resId = R.string.d9;
        } else if (scene.equals(StringDecoder.decode(""))) {
            resId = R.string.av;
        } else if (scene.equals(StringDecoder.decode(""))) {
            resId = R.string.tt;
        } else {
            resId = R.string.at;
        }
        return context.getString(resId);
    }

    private String getContentText(Context context, String scene) {
        if (context == null) {
            return "";
        }
        
        int resId;
        if (scene.equals(StringDecoder.decode(""))) {
            resId = R.string.tz;
        } else if (scene.equals(StringDecoder.decode(""))) {
            resId = R.string.le;
        } else if (scene.equals(StringDecoder.decode(""))) {
            // The only content string with an argument: the interval from ACManager is formatted
            // through SizeFormatter and inserted into the resource text.
            return context.getString(R.string.j_, SizeFormatter.formatSize(ACManager.INSTANCE.getInterval()));
        } else {
            resId = R.string.uf;
        }
        return context.getString(resId);
    }

    private String getActionText(Context context, String scene) {
        if (context == null) {
            return "";
        }
        
        int resId;
        if (scene.equals(StringDecoder.decode(""))) {
            resId = R.string.lf;
        } else if (scene.equals(StringDecoder.decode(""))) {
            resId = R.string.lg;
        } else if (scene.equals(StringDecoder.decode(""))) {
            resId = R.string.q2;
        } else {
            resId = R.string.kq;
        }
        return context.getString(resId);
    }

    /**
     * Unlike the text getters there is no null-context guard, and the cast requires each listed
     * drawable to be a BitmapDrawable; any other drawable type would throw ClassCastException.
     */
    private Bitmap getIconBitmap(Context context, String scene) {
        int drawableId;
        if (scene.equals(StringDecoder.decode(""))) {
            drawableId = R.drawable.mi;
        } else if (scene.equals(StringDecoder.decode(""))) {
            drawableId = R.drawable.mk;
        } else if (scene.equals(StringDecoder.decode(""))) {
            drawableId = R.drawable.mj;
        } else {
            drawableId = R.drawable.mm;
        }
        return ((BitmapDrawable) context.getResources().getDrawable(drawableId)).getBitmap();
    }

    /**
     * Three scenes get 100, 101 and 103; every unmatched scene shares 102, so two such scenes
     * overwrite each other's notification.
     */
    private int getNotificationId(String scene) {
        int id;
        if (scene.equals(StringDecoder.decode(""))) {
            id = 100;
        } else if (scene.equals(StringDecoder.decode(""))) {
            id = 101;
        } else if (scene.equals(StringDecoder.decode(""))) {
            id = 103;
        } else {
            id = 102;
        }
        return id;
    }

    /**
     * Compact mode gives one auto-open splash intent to the second button. Otherwise the first
     * button opens NotificationCleanActivity with request code 1, and the second button opens a
     * splash-then-clean activity stack with request code 0, so the two PendingIntents stay
     * distinct.
     */
    private RemoteViews buildMinimalView(Context context, String scene) {
        RemoteViews remoteViews;
        PendingIntent splashPendingIntent;
        
        if (isCompactMode(context, scene)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.g8);
            Intent splashIntent = buildSplashIntent(context, scene);
            splashPendingIntent = PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.ft);
            Intent activityIntent = new Intent(context, NotificationCleanActivity.class);
            activityIntent.putExtra(EXTRA_FROM_NOTIFICATION, true);
            activityIntent.putExtra(EXTRA_NOTIFY_ID, getNotificationId(scene));
            activityIntent.putExtra(StringDecoder.decode(""), scene);
            remoteViews.setOnClickPendingIntent(R.id.g4, PendingIntent.getActivity(context, 1, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            // getActivities starts the array in order with the last intent on top, so
            // NotificationCleanActivity shows first and SplashActivity sits beneath it in the back
            // stack.
            splashPendingIntent = PendingIntent.getActivities(context, 0, buildActivityIntents(context, scene), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        
        // A null PendingIntent removes any click handler from that view.
        remoteViews.setOnClickPendingIntent(R.id.s_, null);
        remoteViews.setOnClickPendingIntent(R.id.g3, splashPendingIntent);
        return remoteViews;
    }

    /**
     * Same two modes as buildMinimalView, but the full mode also writes the title, and both modes
     * then fill the content text, icon and action label. The view that receives the action label
     * is the same one that holds the splash click handler.
     */
    private RemoteViews buildCompactView(Context context, String scene) {
        RemoteViews remoteViews;
        PendingIntent splashPendingIntent;
        
        if (isCompactMode(context, scene)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.g9);
            Intent splashIntent = buildSplashIntent(context, scene);
            splashPendingIntent = PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.fw);
            remoteViews.setTextViewText(R.id.zt, getTitleText(context, scene));
            Intent activityIntent = new Intent(context, NotificationCleanActivity.class);
            activityIntent.putExtra(EXTRA_NOTIFY_ID, getNotificationId(scene));
            activityIntent.putExtra(EXTRA_FROM_NOTIFICATION, true);
            activityIntent.putExtra(StringDecoder.decode(""), scene);
            remoteViews.setOnClickPendingIntent(R.id.gv, PendingIntent.getActivity(context, 1, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            splashPendingIntent = PendingIntent.getActivities(context, 0, buildActivityIntents(context, scene), PendingIntent.FLAG_UPDATE_CURRENT);
        }
        
        remoteViews.setOnClickPendingIntent(R.id.sa, null);
        remoteViews.setOnClickPendingIntent(R.id.jw, splashPendingIntent);
        // The content string is parsed as HTML, so markup in the string resources renders as
        // styled text.
        remoteViews.setTextViewText(com.bytedance.R.id.content, Html.fromHtml(getContentText(context, scene)));
        remoteViews.setImageViewBitmap(R.id.l_, getIconBitmap(context, scene));
        remoteViews.setTextViewText(R.id.jw, getActionText(context, scene));
        return remoteViews;
    }

    /**
     * Two buttons get targets in both modes. In compact mode they open single splash intents with
     * request codes 0 and 1, the second carrying prefixed extras. In full mode an extra target
     * opens the clean activity (code 0) and the buttons open two activity stacks (codes 1 and 2);
     * distinct codes keep the three PendingIntents separate.
     */
    private RemoteViews buildExpandedView(Context context, String scene) {
        RemoteViews remoteViews;
        PendingIntent topButtonIntent;
        PendingIntent mainButtonIntent;
        
        if (isCompactMode(context, scene)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.g_);
            Intent splashIntent = buildSplashIntent(context, scene);
            topButtonIntent = PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent splashWithExtraIntent = buildSplashIntentWithExtra(context, scene);
            mainButtonIntent = PendingIntent.getActivity(context, 1, splashWithExtraIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.fs);
            Intent activityIntent = new Intent(context, NotificationCleanActivity.class);
            activityIntent.putExtra(EXTRA_NOTIFY_ID, getNotificationId(scene));
            activityIntent.putExtra(EXTRA_FROM_NOTIFICATION, true);
            activityIntent.putExtra(StringDecoder.decode(""), scene);
            remoteViews.setOnClickPendingIntent(R.id.iz, PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            topButtonIntent = PendingIntent.getActivities(context, 1, buildActivityIntents(context, scene), PendingIntent.FLAG_UPDATE_CURRENT);
            mainButtonIntent = PendingIntent.getActivities(context, 2, buildExtendedIntents(context, scene), PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.sb, mainButtonIntent);
            // Failure to read the app label is ignored, so the layout keeps whatever text it
            // already had.
            try {
                remoteViews.setTextViewText(R.id.d9, PackageUtils.getAppLabel(
                        context.getPackageName(), context.getPackageManager()));
            } catch (Exception ignored) {
            }
        }
        
        remoteViews.setOnClickPendingIntent(R.id.sc, null);
        remoteViews.setOnClickPendingIntent(R.id.gj, topButtonIntent);
        remoteViews.setOnClickPendingIntent(R.id.sb, mainButtonIntent);
        
        // One scene shows the formatted memory threshold; every other scene makes the second
        // button visible and shows the uninstall app label.
        if (TextUtils.equals(scene, StringDecoder.decode(""))) {
            remoteViews.setTextViewText(R.id.gj, context.getString(R.string.fo));
            remoteViews.setTextViewText(R.id.gh, Html.fromHtml(context.getString(R.string.ce, SizeFormatter.formatSize(MemoryModel.DEFAULT_INSTANCE.getMemoryThreshold()))));
        } else {
            remoteViews.setViewVisibility(R.id.sb, View.VISIBLE);
            remoteViews.setTextViewText(R.id.gj, context.getString(R.string.pc));
            remoteViews.setTextViewText(R.id.gh, Html.fromHtml(context.getString(R.string.c2, AppUninstallManager.uninstallAppLabel)));
        }
        return remoteViews;
    }

    /**
     * Both intents carry the scene, but only the clean intent carries the notification id.
     */
    private Intent[] buildActivityIntents(Context context, String scene) {
        Intent splashIntent = new Intent(context, SplashActivity.class);
        splashIntent.putExtra(StringDecoder.decode(""), scene);
        
        Intent cleanIntent = new Intent(context, NotificationCleanActivity.class);
        cleanIntent.putExtra(StringDecoder.decode(""), scene);
        cleanIntent.putExtra(EXTRA_NOTIFY_ID, getNotificationId(scene));
        
        return new Intent[]{splashIntent, cleanIntent};
    }

    /**
     * Single-intent counterpart of buildActivityIntents, which also carries the notification id
     * and sets auto-open to true.
     */
    private Intent buildSplashIntent(Context context, String scene) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(StringDecoder.decode(""), scene);
        intent.putExtra(EXTRA_NOTIFY_ID, getNotificationId(scene));
        intent.putExtra(EXTRA_AUTO_OPEN, true);
        return intent;
    }

    /**
     * Like buildActivityIntents, except that each scene value is prefixed with a decoded string
     * and the splash intent gets two such extras.
     */
    private Intent[] buildExtendedIntents(Context context, String scene) {
        Intent splashIntent = new Intent(context, SplashActivity.class);
        splashIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode("") + scene);
        splashIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode("") + scene);
        
        Intent cleanIntent = new Intent(context, NotificationCleanActivity.class);
        cleanIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode("") + scene);
        cleanIntent.putExtra(EXTRA_NOTIFY_ID, getNotificationId(scene));
        
        return new Intent[]{splashIntent, cleanIntent};
    }

    /**
     * Single-intent counterpart of buildExtendedIntents, with the prefixed extras, the
     * notification id and auto-open set to true.
     */
    private Intent buildSplashIntentWithExtra(Context context, String scene) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode("") + scene);
        intent.putExtra(EXTRA_NOTIFY_ID, getNotificationId(scene));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode("") + scene);
        intent.putExtra(EXTRA_AUTO_OPEN, true);
        return intent;
    }

    /**
     * Parses the config string as a JSON object and returns true only when the key maps to 1;
     * optInt yields 0 for a missing or non-numeric value, and also accepts the string "1". For the
     * config {"k":1}, key "k" gives true and any other key gives false. Malformed JSON is caught
     * and also gives false.
     */
    private boolean isFeatureEnabled(String featureKey) {
        String config = AppConfig.getSecondaryOptionalString();
        try {
            JSONObject json = new JSONObject(config);
            if (json.optInt(featureKey) == 1) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Scenes that reached showNotification through the isFeatureEnabled branch of postNotification
     * also pass this check, so they always get the compact-mode layouts unless the config changes
     * between the two reads.
     */
    private boolean isCompactMode(Context context, String scene) {
        return DeviceUtils.useSimpleNotification(context) || isFeatureEnabled(scene);
    }
}
