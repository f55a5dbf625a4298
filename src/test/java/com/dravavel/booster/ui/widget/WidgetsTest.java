/*
 * Renders the three home-screen widget providers through ShadowAppWidgetManager and checks their
 * numbers against fixed memory, storage and battery readings. It also checks that tapping each
 * widget starts SplashActivity. setUp sends a sticky battery broadcast that every test shares. tap
 * clicks a rendered view, runs the main looper and reads the application's next started activity.
 * The last two tests cover WidgetActivity1: with pinning supported, each of its buttons pins one
 * widget of a declared provider; without pinning, a dialog leads on to WidgetActivity2.
 */
package com.dravavel.booster.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * One gibibyte, 2 to the power 30 bytes. The long literal keeps products such as 64 * GIB from
     * overflowing int.
     */
    private static final long GIB = 1024L * 1024 * 1024;

    private Application app;
    private AppWidgetManager widgets;
    private ShadowAppWidgetManager shadowWidgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
        shadowWidgets = shadowOf(widgets);
        // Level 21 on a scale of 50 is 42 percent, the value the smart clean and battery widgets
        // must show.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the activity that its PendingIntent started. */
    private Intent tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The PendingIntent starts the activity through the application, so the application's
        // queue, not an activity's, holds the intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName(app, SplashActivity.class), started.getComponent());
        return started;
    }

    @Test
    public void smartCleanWidgetShowsMemoryAndBatteryAndOpensTheApp() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total with 1 GiB free leaves 3 GiB in use, which is 75 percent, the figure
        // expected at R.id.a1s.
        memory.totalMem = 4 * GIB;
        memory.availMem = GIB;
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setMemoryInfo(memory);
        // MemoryModel asks for the service under a hidden name (empty here): the host answers it with this one
        shadowOf(app).setSystemService("", activityManager);
        // init runs after both registrations so that it reads the memory figures set above.
        MemoryModel.DEFAULT_INSTANCE.init(app);

        // createWidget builds the provider, runs its update and inflates the layout that update
        // sends, so the view below shows the provider's first update.
        int id = shadowWidgets.createWidget(SmartCleanWidget.class, R.layout.hg);
        View view = shadowWidgets.getViewFor(id);

        assertEquals("75", text(view, R.id.a1s));
        assertEquals("42", text(view, R.id.a1q));
        // Each of the three image views must have had a drawable set by the update.
        for (int ring : new int[]{R.id.mq, R.id.mp, R.id.mk}) {
            assertNotNull(((ImageView) view.findViewById(ring)).getDrawable());
        }
        // All five views must open SplashActivity, and each started intent must carry an extra
        // under the name tested here.
        for (int target : new int[]{R.id.mq, R.id.mp, R.id.mk, R.id.a2h, R.id.a1z}) {
            assertTrue(tap(view, target).hasExtra(""));
        }
    }

    @Test
    public void storageWidgetShowsUsedOfTotalAndOpensTheApp() {
        // Dividing by the shadow's block size yields block counts that read back as 64 GiB total
        // and 40 GiB free. The int cast holds only while each count stays below Integer.MAX_VALUE.
        int blocks = (int) (64 * GIB / ShadowStatFs.BLOCK_SIZE);
        int available = (int) (40 * GIB / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, available, available);

        int id = shadowWidgets.createWidget(StorageUseWidget.class, R.layout.hw);
        View view = shadowWidgets.getViewFor(id);

        // 64 minus 40 gives 24 GiB used, shown with one decimal place as 24.0 and the total as
        // /64.0. The bar uses the same whole numbers as its max and progress.
        assertEquals("24.0", text(view, R.id.a2b));
        assertEquals(app.getString(R.string.io), text(view, R.id.a2c));
        assertEquals("/64.0", text(view, R.id.a2d));
        ProgressBar bar = view.findViewById(R.id.dw);
        assertEquals(64, bar.getMax());
        assertEquals(24, bar.getProgress());
        assertTrue(tap(view, R.id.fa).hasExtra(""));
    }

    @Test
    public void batteryWidgetShowsTheLevelAndOpensTheApp() {
        int id = shadowWidgets.createWidget(BatteryUseWidget.class, R.layout.hu);
        View view = shadowWidgets.getViewFor(id);

        // 42 comes from the battery broadcast of 21 on 50 sent in setUp; it is shown both as text
        // and as the bar's progress.
        assertEquals("42", text(view, R.id.a1r));
        assertEquals(42, ((ProgressBar) view.findViewById(R.id.dw)).getProgress());
        assertEquals(app.getString(R.string.cz), text(view, R.id.a2k));
        assertTrue(tap(view, R.id.fh).hasExtra(""));
    }

    @Test
    public void addWidgetScreenRequestsThePinOfEachDeclaredWidget() {
        List<String> declared = new ArrayList<>();
        // The update action, limited to the app's package, finds only the app's own widget
        // receivers.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            // Only receivers whose provider meta-data holds a non-zero resource id count as
            // declared widgets; getInt gives 0 when the key is absent.
            if (info.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) != 0) {
                declared.add(info.activityInfo.name);
            }
        }
        // With pin requests supported, each button's request creates a widget at once.
        shadowWidgets.setRequestPinAppWidgetSupported(true);
        WidgetActivity1 activity = Robolectric.buildActivity(WidgetActivity1.class).setup().get();
        int[] buttons = {R.id.bm, R.id.bn, R.id.bo};
        Class<?>[] providers = {SmartCleanWidget.class, StorageUseWidget.class, BatteryUseWidget.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(declared.contains(providers[i].getName()));
            activity.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one id for the provider shows the press pinned that provider once.
            assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, providers[i])).length);
        }
    }

    @Test
    public void withoutPinningTheAddWidgetScreenLeadsToTheManualGuide() {
        // With pin requests unsupported, the press shows a dialog instead of pinning.
        shadowWidgets.setRequestPinAppWidgetSupported(false);
        WidgetActivity1 activity = Robolectric.buildActivity(WidgetActivity1.class).setup().get();
        activity.findViewById(R.id.bm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // R.id.a0t in the latest dialog leads to WidgetActivity2.
        ShadowDialog.getLatestDialog().findViewById(R.id.a0t).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, WidgetActivity2.class), guide.getComponent());
        // Building the guide from the captured intent checks only that it sets up without
        // throwing.
        Robolectric.buildActivity(WidgetActivity2.class, guide).setup();
    }
}
