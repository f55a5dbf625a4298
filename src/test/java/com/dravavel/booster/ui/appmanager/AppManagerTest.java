/*
 * Tests the app manager list and detail screens under Robolectric against four shadow-installed
 * packages with set sizes, launch counts and install times. One of the packages is a system app
 * that the list must leave out. The list loads off the main thread, so open and waitForList poll
 * the main looper until rows appear, then force a layout so that view holders exist. shown and
 * appAt read the order back from each holder's AppEntry. Uninstalls are driven by popping the
 * started-for-result intents and feeding results back, one selected package at a time.
 */
package com.dravavel.booster.ui.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import core.apps.AppEntry;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private static final String ALPHA = "com.test.alpha";
    private static final String BRAVO = "com.test.bravo";
    private static final String CHARLIE = "com.test.charlie";
    /**
     * Milliseconds in one day, used for install times one to three days back.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Application app;
    private ActivityController<AppManagerActivity> controller;
    private AppManagerActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // sizes: Charlie, Alpha, Bravo; launches: Bravo, Charlie, Alpha; installed: Bravo, Alpha, Charlie (newest first)
        install(ALPHA, "Alpha", 200, 1, now - 2 * DAY, 0);
        install(BRAVO, "Bravo", 100, 3, now - DAY, 0);
        install(CHARLIE, "Charlie", 300, 2, now - 3 * DAY, 0);
        // The system app is the biggest, most launched and newest; the three-app expectations
        // check that it never shows.
        install("com.test.system", "System", 400, 4, now, ApplicationInfo.FLAG_SYSTEM);
    }

    private void install(String pkg, String label, long megabytes, int launches, long installed, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installed;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        // Shifting by 20 multiplies by 1,048,576, so 200 becomes 209,715,200 code bytes.
        stats.codeBytes = megabytes << 20;
        // Stats are keyed by default volume, package and current user, and a lookup must use the
        // same key to find them.
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
        // One foreground event per launch, each a millisecond earlier than the last: Bravo gets
        // three, Charlie two, Alpha one.
        for (int i = 0; i < launches; i++) {
            shadowOf(app.getSystemService(UsageStatsManager.class))
                    .addEvent(pkg, System.currentTimeMillis() - 1000 - i, UsageEvents.Event.MOVE_TO_FOREGROUND);
        }
    }

    /** Opens the screen as Home's entry does and waits for the worker thread's load. */
    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(AppManagerActivity.class, new Intent(app, AppManagerActivity.class)).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.mb);
        waitForList();
    }

    private void waitForList() throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, stopping once a test package is shown.
        for (int i = 0; i < 500 && shown().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measuring and a fixed 1000 by 5000 layout make the RecyclerView bind its rows, since
        // holders exist only for laid-out positions.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
    }

    /** The test's packages in the order the list shows them. */
    private List<String> shown() {
        List<String> packages = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String pkg = appAt(i).info.packageName;
            // Only packages with the test prefix count, so other packages the runner installs
            // don't change the order being checked.
            if (pkg.startsWith("com.test.")) {
                packages.add(pkg);
            }
        }
        return packages;
    }

    private AppEntry appAt(int position) {
        // Laying out again before each lookup keeps the holders current after the adapter has
        // changed.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return ((com.dravavel.booster.ui.appmanager.holder.AppInfoViewHolder)
                list.findViewHolderForAdapterPosition(position)).entry;
    }

    private void clickRow(String pkg) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (appAt(i).info.packageName.equals(pkg)) {
                // Clicking a row toggles its selection; nothing is clicked if the package isn't
                // listed.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
    }

    private ShadowActivity.IntentForResult tapUninstall() {
        activity.findViewById(R.id.a2n).performClick();
        // Returns the first uninstall request the button started, or null if there is none.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void uninstallsTheSelectedAppsOneAfterAnotherAndDropsThem() throws Exception {
        open();
        // The opening order is by size, largest first: Charlie 300, Alpha 200, Bravo 100 MB.
        assertEquals(Arrays.asList(CHARLIE, ALPHA, BRAVO), shown());
        clickRow(ALPHA);
        clickRow(BRAVO);
        TextView label = activity.findViewById(R.id.a2p);
        assertEquals(activity.getString(R.string.cf, 2), label.getText().toString());
        assertTrue(activity.findViewById(R.id.a2n).isEnabled());

        // The first request carries the code that onActivityResult uses to match the uninstall.
        ShadowActivity.IntentForResult first = tapUninstall();
        assertEquals(AppUninstaller.UNINSTALL_REQUEST_CODE, first.requestCode);
        assertEquals(ALPHA, first.intent.getData().toString());
        // Paused as if the uninstall dialog covered the screen; the list is only checked for the
        // removed apps after resume below.
        controller.pause();
        shadowOf(app.getPackageManager()).deletePackage(ALPHA);
        // Each result starts the next queued uninstall, so Bravo's request follows Alpha's.
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult second = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BRAVO, second.intent.getData().toString());
        shadowOf(app.getPackageManager()).deletePackage(BRAVO);
        shadowOf(activity).receiveResult(second.intent, Activity.RESULT_OK, null);
        // With both apps handled, no third request is made.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        controller.resume();
        // Polls until the reload has dropped both removed apps, leaving one.
        for (int i = 0; i < 500 && shown().size() != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(CHARLIE), shown());
        // Once the queue is done, the count is back to 0 and the button is disabled.
        assertEquals(activity.getString(R.string.cf, 0), label.getText().toString());
        assertFalse(activity.findViewById(R.id.a2n).isEnabled());
    }

    @Test
    public void eachSortOrdersTheAppsAsItsNameSays() throws Exception {
        open();
        // After each item the expected order follows the setUp data: labels A to Z; launches 3, 2,
        // 1; install ages one, two, three days; sizes 300, 200, 100 MB.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.xn));
        assertEquals(Arrays.asList(ALPHA, BRAVO, CHARLIE), shown());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.xm));
        assertEquals(Arrays.asList(BRAVO, CHARLIE, ALPHA), shown());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.xo));
        assertEquals(Arrays.asList(BRAVO, ALPHA, CHARLIE), shown());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.xl));
        assertEquals(Arrays.asList(CHARLIE, ALPHA, BRAVO), shown());
    }

    @Test
    public void aCancelledUninstallKeepsTheAppAndGoesOnToTheNext() throws Exception {
        open();
        clickRow(BRAVO);
        clickRow(CHARLIE);
        // A second click on Bravo deselects it, leaving Charlie and Alpha selected.
        clickRow(BRAVO);
        clickRow(ALPHA);
        TextView label = activity.findViewById(R.id.a2p);
        assertEquals(activity.getString(R.string.cf, 2), label.getText().toString());

        ShadowActivity.IntentForResult first = tapUninstall();
        assertEquals(CHARLIE, first.intent.getData().toString());
        // A cancelled result still moves on to the next app.
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult second = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ALPHA, second.intent.getData().toString());
        // RESULT_FIRST_USER, neither OK nor cancelled, likewise ends that app's turn and, with it,
        // the queue.
        shadowOf(activity).receiveResult(second.intent, Activity.RESULT_FIRST_USER, null);

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Nothing was deleted, so all three apps remain in size order.
        assertEquals(Arrays.asList(CHARLIE, ALPHA, BRAVO), shown());
        assertEquals(activity.getString(R.string.cf, 0), label.getText().toString());
        assertFalse(activity.findViewById(R.id.a2n).isEnabled());
    }

    @Test
    public void detailShowsTheAppAndItsButtonAsksToUninstallIt() {
        Intent intent = new Intent(app, AppManagerDetailActivity.class).putExtra(StringDecoder.decode(""), ALPHA);
        AppManagerDetailActivity detail = Robolectric.buildActivity(AppManagerDetailActivity.class, intent).setup().get();
        TextView packageLine = detail.findViewById(R.id.da);
        // The package line is the c6 string followed directly by the package name.
        assertEquals(detail.getString(R.string.c6) + ALPHA, packageLine.getText().toString());

        // The button asks for the uninstall with the same request code the list uses.
        detail.findViewById(R.id.j3).performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AppUninstaller.UNINSTALL_REQUEST_CODE, started.requestCode);
        assertEquals(ALPHA, started.intent.getData().toString());
    }
}
