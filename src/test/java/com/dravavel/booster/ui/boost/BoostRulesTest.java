package com.dravavel.booster.ui.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.data.memorymodel.RunningAppInfo;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BoostRulesTest {

    static RunningAppInfo runningApp(String packageName, String label, int memoryKb) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        return new RunningAppInfo(new int[]{1}, 10100, packageName, label, memoryKb, null, info);
    }

    /**
     * Runs the main looper and its clock (animations, delayed posts) while the app's worker threads go on, until the
     * condition holds (twenty seconds of real time at most).
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The scan screen lists the apps, the user unchecks one, boosts; the result counts the checked apps' memory. */
    @Test
    public void aRowTapUnchecksTheAppAndTheBoostFreesOnlyTheCheckedAppsMemory() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BoostUiHelper.INSTANCE.setup(host, null);
        BoostScanningFragment scan = BoostScanningFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500)); // the scan animation, then the scan

        RunningAppInfo maps = runningApp("org.example.maps", "Maps", 250_000);
        RunningAppInfo photos = runningApp("org.example.photos", "Photos", 200_000);
        RunningAppInfo notes = runningApp("org.example.notes", "Notes", 150_000);
        scan.onAppScanning(maps);
        scan.onAppScanning(photos);
        scan.onAppScanning(notes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        RecyclerView list = host.findViewById(R.id.s7);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Photos".contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.performClick();
            }
        }
        assertFalse(photos.selected);
        assertTrue(maps.selected && notes.selected);

        View boost = host.findViewById(R.id.f9);
        assertTrue(boost.isEnabled());
        boost.performClick();
        // the boost screen, as BoostActivity shows it on the scan presenter's event
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, BoostFragment.newInstance(false)).commitNow();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null); // a second a stopped app

        Intent result = shadowOf(host).getNextStartedActivity();
        assertNotNull(result);
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        String freed = Formatter.formatShortFileSize(host, 400_000L * 1024);
        assertEquals(host.getString(R.string.boost_freed, freed),
                result.getStringExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO));
        assertTrue(host.isFinishing());
    }

    /** Back on the scan screen after leaving it, unchecking every app still turns the boost button off. */
    @Test
    public void theSelectionStillUpdatesTheBoostButtonAfterTheScreenIsLeftAndResumed() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        BoostUiHelper.INSTANCE.setup(host, null);
        BoostScanningFragment scan = BoostScanningFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, scan).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        scan.onAppScanning(runningApp("org.example.maps", "Maps", 250_000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(host.findViewById(R.id.f9).isEnabled());

        controller.pause().stop().start().resume();
        RecyclerView list = host.findViewById(R.id.s7);
        list.getChildAt(0).performClick();
        assertFalse(host.findViewById(R.id.f9).isEnabled());
    }
}
