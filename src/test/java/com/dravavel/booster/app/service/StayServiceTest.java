/*
 * Tests StayService, the always-on service. It covers the resident foreground notification and its
 * buttons, the CPU-temperature timer, shake-to-boost, and the settings toggle for the notification
 * bar, and also checks that DService starts StayService. Timed Rx work goes to a TestScheduler, so
 * it runs only when a test advances virtual time. HiddenServiceNames supplies the system services
 * the code looks up by hidden names, in the order it asks. tearDown destroys the service and
 * resets the Rx plugins so the next test starts fresh.
 */
package com.dravavel.booster.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.boost.ShakeDetector;
import com.dravavel.booster.ui.cool.CoolManager;
import com.dravavel.booster.ui.settings.EmptySettingsToken;
import com.dravavel.booster.ui.splash.SplashActivity;
import com.dravavel.booster.utils.SettingsStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenServiceNames.class)
public class StayServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every computation-scheduler timer the service starts lands here, and nothing fires until
     * advanceTimeBy.
     */
    private final TestScheduler timers = new TestScheduler();
    private ServiceController<StayService> controller;

    @Before
    public void setUp() {
        // This must be set before start(), because the handler only affects computation schedulers
        // requested after it is installed.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timers);
        // the remote switch of the rich resident notification is on
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("", "true"));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // Resetting keeps the TestScheduler from leaking into later test classes.
        RxJavaPlugins.reset();
    }

    private StayService start() {
        // Order matters: the service's first empty-name lookup gets the power service and the
        // second gets the notification service.
        HiddenServiceNames.answer(Context.POWER_SERVICE, Context.NOTIFICATION_SERVICE);
        controller = Robolectric.buildService(StayService.class).create();
        return controller.get();
    }

    @Test
    public void residentNotificationShowsTheMemoryRingAndOpensEachFeature() {
        StayService service = start();

        assertEquals(4130, shadowOf(service).getLastForegroundNotificationId());
        // The RemoteViews are applied inside a FrameLayout so that the inflated layout has a
        // parent to take its parameters from.
        View bar = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        ImageView ring = bar.findViewById(R.id.ml);
        // The cast shows that the ring is a bitmap the service drew.
        assertNotNull(((BitmapDrawable) ring.getDrawable()).getBitmap());
        // Each click must start exactly one activity, because getNextStartedActivity takes one
        // intent off the queue at a time.
        for (int button : new int[]{R.id.ns, R.id.nt, R.id.nu, R.id.nr}) {
            bar.findViewById(button).performClick();
            assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void hotCpuPostsTheCoolingAlertWhenItsTimerFires() throws Exception {
        // This builds a fake thermal zone, thermal_zone0/temp, holding a reading high enough to
        // count as hot here. CoolManager's static thermalRoot then points at it and is restored in
        // finally, because static state outlives the test.
        File zone = new File(folder.getRoot(), "thermal_zone0");
        zone.mkdirs();
        Files.write(new File(zone, "temp").toPath(), "45000".getBytes());
        File thermalRoot = ReflectionHelpers.getStaticField(CoolManager.class, "thermalRoot");
        ReflectionHelpers.setStaticField(CoolManager.class, "thermalRoot", folder.getRoot());
        try {
            start();
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            // Before the timer fires, there is no alert with id 40.
            assertNull(shadowOf(notifications).getNotification(40));

            // One virtual minute fires the timer on the computation scheduler, and idling the main
            // looper then runs whatever it posted to the main thread.
            timers.advanceTimeBy(1, TimeUnit.MINUTES);
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull(shadowOf(notifications).getNotification(40));
            assertNotNull(shadowOf(notifications).getNotification(43)); // the one-time welcome notice
        } finally {
            ReflectionHelpers.setStaticField(CoolManager.class, "thermalRoot", thermalRoot);
        }
    }

    @Test
    public void shakeAboveTheSetSensitivityOpensTheBoost() throws InterruptedException {
        AppConfig.getInstance().putBoolean("shake_boost", true);
        // The detector is read from the service's field named "ShakeDetector" by reflection, so
        // that samples can be fed to it directly.
        ShakeDetector detector = ReflectionHelpers.getField(start(), "ShakeDetector");

        AppConfig.getInstance().putString("shake_level", "2"); // high: this shake is not hard enough
        shake(detector);
        assertNull(shadowOf(app).getNextStartedActivity());

        AppConfig.getInstance().putString("shake_level", "1");
        // The boost path looks up three services by hidden names in this order; answer() replaces
        // whatever the queue still held from start().
        HiddenServiceNames.answer(Context.KEYGUARD_SERVICE, Context.POWER_SERVICE, Context.VIBRATOR_SERVICE);
        shake(detector);
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), boost.getComponent().getClassName());

        // With shake_boost off, even a shake that passes level 1 starts nothing.
        AppConfig.getInstance().putBoolean("shake_boost", false);
        shake(detector);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The detector times its samples by the wall clock: about 120 ms apart, the sum of the axes swings by 30. */
    private static void shake(ShakeDetector detector) throws InterruptedException {
        // Eight samples alternate 0 and 10 on each axis, so the axis sum swings between 0 and 30
        // seven times. The event timestamp stays 0, and the 120 ms sleeps set the spacing because
        // the detector reads the wall clock.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(120);
            float g = i % 2 == 0 ? 0 : 10;
            detector.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{g, g, g}).setTimestamp(0).build());
        }
    }

    @Test
    public void notificationBarToggleHidesAndShowsTheResidentNotification() {
        StayService service = start();

        AppConfig.getInstance().putBoolean(SettingsStore.KEY_NOTIFICATION_BAR, false);
        // Posting EmptySettingsToken on the default EventBus makes the service read the setting
        // again, and with the bar switched off it leaves the foreground.
        EventBus.getDefault().post(new EmptySettingsToken());
        assertTrue(shadowOf(service).isForegroundStopped());

        AppConfig.getInstance().putBoolean(SettingsStore.KEY_NOTIFICATION_BAR, true);
        EventBus.getDefault().post(new EmptySettingsToken());
        assertFalse(shadowOf(service).isForegroundStopped());
        // Switching the bar back on returns the service to the foreground with the same resident
        // notification id.
        assertEquals(4130, shadowOf(service).getLastForegroundNotificationId());
    }

    @Test
    public void keepAliveServiceStartsTheAlwaysOnService() {
        // DService gets one start command with flags 0 and start id 1. It starts StayService, and
        // within 500 ms of virtual time it has left the foreground.
        DService keeper = Robolectric.buildService(DService.class).create().startCommand(0, 1).get();

        assertEquals(StayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(keeper).isForegroundStopped());
    }
}
