/*
 * Robolectric tests of scene reminders. Broadcasts or a manager check either start a reminder
 * popup directly or post notification 100 with a full-screen intent, and a popup's go button leads
 * to SplashActivity. Remote settings are supplied as FirebaseRemoteConfig defaults. The
 * HiddenServiceNames shadow is installed for the class, and answer is called with the notification
 * service before a notification is expected. startedActivities drains the queue of started
 * activities, so each check sees only the starts made since the last call.
 */
package com.dravavel.booster.ui.newscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;

import com.booster.powerful.tool.R;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.app.service.HiddenServiceNames;
import com.dravavel.booster.notification.NotificationSceneStore;
import com.dravavel.booster.ui.newscene.activity.AppUninstallActivity;
import com.dravavel.booster.ui.newscene.activity.ChargeRemindActivity;
import com.dravavel.booster.ui.newscene.activity.NotificationCleanActivity;
import com.dravavel.booster.ui.newscene.activity.RACActivity;
import com.dravavel.booster.ui.splash.SplashActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config.AppConfig;
import bs.junk.JunkScanManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenServiceNames.class)
public class SceneRemindersTest {

    /** The actions of the charger and package broadcasts are hidden names: they all come out as this one. */
    private static final String HIDDEN_ACTION = StringDecoder.decode("");

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The defaults are replaced by a one-entry map, so each test sees only the value it sets.
     */
    private static void remoteConfig(String value) {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("", value));
    }

    /**
     * The looper is idled first so that starts posted by receivers have happened. The loop then
     * reads until the queue is empty, which clears it for the next call.
     */
    private List<String> startedActivities() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void chargerAndPackageBroadcastsShowTheirRemindersUntilAllRemindersAreOff() {
        remoteConfig("{}"); // the scenes' remote settings: on, no waiting time

        // One broadcast with the shared action must start both the charge and the uninstall
        // reminders.
        app.sendBroadcast(new Intent(HIDDEN_ACTION));
        List<String> shown = startedActivities();
        assertTrue(shown.contains(ChargeRemindActivity.class.getName()));
        assertTrue(shown.contains(AppUninstallActivity.class.getName()));

        Intent charge = new Intent(app, ChargeRemindActivity.class);
        ChargeRemindActivity popup = Robolectric.buildActivity(ChargeRemindActivity.class, charge).setup().get();
        // Five seconds of looper time pass before the go button is clicked, so any delayed work
        // from the popup's start has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        popup.findViewById(com.dravavel.booster.R.id.goBtn).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The scene switch is stored as off, so the notifier checked next must start nothing.
        NotificationSceneStore.INSTANCE.saveSceneEnabled(NotificationSceneStore.INSTANCE.getSceneKey(), false); // all off in the settings
        // every manager hands its reminder to the scene notifier, which now lets none through
        SceneNotifier.getInstance().postNotification(app, HIDDEN_ACTION, charge);
        // Comparing with an empty list fails on any started activity at all, not only on a
        // reminder.
        assertEquals(Collections.emptyList(), startedActivities());
    }

    @Test
    public void junkReminderComesOfflineWithASizeInGigabytesAndOpensTheCleaner() {
        // External storage exists but all-files access is denied and there is no active network.
        // The reminder must be posted under these conditions.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED); // no access to all files
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The remote value is a one-entry JSON object holding the number 1.
        remoteConfig("{\"\": 1}");
        HiddenServiceNames.answer(Context.NOTIFICATION_SERVICE);
        JunkScanManager.getInstance(app).reset(); // no junk scanned yet: the reminder gives a fallback size

        ACManager.INSTANCE.checkAndTrigger(app); // what its receiver does on each of its broadcasts
        // The reminder is posted under id 100, and its full-screen PendingIntent wraps the intent
        // that opens RACActivity.
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
        Intent junk = shadowOf(reminder.fullScreenIntent).getSavedIntent();
        assertEquals(RACActivity.class.getName(), junk.getComponent().getClassName());
        // 1L << 30 is 1,073,741,824, so getInterval must hold at least one gigabyte's worth of
        // bytes when no junk has been scanned.
        assertTrue(ACManager.INSTANCE.getInterval() >= 1L << 30);
        // A triggered check must leave the ac flag set in AppConfig.
        assertTrue(AppConfig.getInstance().isAcFlag());

        RACActivity popup = Robolectric.buildActivity(RACActivity.class, junk).setup().get();
        popup.findViewById(com.dravavel.booster.R.id.goBtn).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullScreenReminderNotificationRecordsItsClick() {
        remoteConfig("true"); // the remote switch of full-screen reminders
        HiddenServiceNames.answer(Context.NOTIFICATION_SERVICE);

        SceneNotifier.getInstance().postNotification(app, HIDDEN_ACTION, new Intent(app, ChargeRemindActivity.class));
        Notification reminder = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100);
        assertNotNull(reminder.fullScreenIntent);

        // The RemoteViews content is inflated into a real view so that the click on g4 runs. That
        // click must open NotificationCleanActivity, which finishes as soon as it is created.
        View view = reminder.contentView.apply(app, new FrameLayout(app));
        view.findViewById(R.id.g4).performClick();
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationCleanActivity.class.getName(), click.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(NotificationCleanActivity.class, click).create().get().isFinishing());
    }
}
