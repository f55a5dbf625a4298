/*
 * Robolectric tests of NotificationCleanSettingActivity. The first test drives the cleaning
 * switch, which updates AppConfig, cancels a notification already posted, swaps the state text
 * between On and Off and hides the app list when off. The second fakes two launcher apps through
 * the shadow package manager and checks the first-visit list: the protected app is ticked and
 * stored in NotificationAppManager's white list, while the other is not.
 */
package com.dravavel.booster.ui.notificationcleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;

import com.booster.powerful.tool.R;
import com.dravavel.booster.data.db.model.notificationcleaner.NotificationAppManager;
import com.dravavel.booster.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanSettingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The package is installed with a label, and a launcher activity is registered for it. A query
     * for MAIN with the LAUNCHER category then returns it, and its row shows the label.
     */
    private void installLauncherApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        // Each call adds a result for the same launcher intent, so both installed apps come back
        // from one query.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    @Test
    public void theSwitchTurnsCleaningOffAndTakesTheSummaryAway() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The screen asks for the notification service by a hidden name (empty in this build): the system here answers it.
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", manager);
        // Notification 4040 is posted before the screen opens, so its cancellation when the switch
        // turns off can be observed.
        manager.notify(4040, new Notification());
        assertNotNull(shadowOf(manager).getNotification(4040));
        NotificationCleanSettingActivity settings = Robolectric.buildActivity(NotificationCleanSettingActivity.class).setup().get();
        SwitchCompat cleaning = settings.findViewById(R.id.qa);
        TextView state = settings.findViewById(R.id.q2);
        // Cleaning is on by default, so the first tap switches it off.
        assertTrue(cleaning.isChecked());

        cleaning.performClick();
        assertFalse(AppConfig.getInstance().isNotificationCleanEnabled());
        assertNull(shadowOf(manager).getNotification(4040));
        assertEquals("Off", state.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.s7).getVisibility());

        // Turning cleaning back on checks only the config and the text. The list's visibility is
        // not asserted here.
        cleaning.performClick();
        assertTrue(AppConfig.getInstance().isNotificationCleanEnabled());
        assertEquals("On", state.getText().toString());
    }

    @Test
    public void theFirstVisitListsTheLauncherAppsWithTheProtectedOnesWhite() throws InterruptedException {
        installLauncherApp("com.android.deskclock", "Clock");
        installLauncherApp("org.example.game", "Game");
        NotificationCleanSettingActivity settings = Robolectric.buildActivity(NotificationCleanSettingActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.s7);
        // The list fills off the main thread. This polls up to 500 times at 20 ms each, about ten
        // seconds, idling the main looper each time until two items arrive.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A fixed layout makes the adapter's rows into children, so getChildAt can read them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // The test expects Clock in the first row and Game in the second, the same order in which
        // they were installed.
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Clock", ((TextView) first.findViewById(R.id.d9)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.yl)).isChecked());
        assertEquals("Game", ((TextView) second.findViewById(R.id.d9)).getText().toString());
        assertFalse(((CheckBox) second.findViewById(R.id.yl)).isChecked());
        // A new NotificationAppManager still reports the clock app as white-listed, so the tick
        // was stored and not only shown.
        assertTrue(new NotificationAppManager(app).isWhiteListed("com.android.deskclock"));
    }
}
