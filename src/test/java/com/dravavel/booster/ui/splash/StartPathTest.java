/*
 * Walks the app's start path under Robolectric. The first test follows the consent screen through
 * its toast, countdown dialog, permission request and teaser views to MainActivity; the others
 * cover the splash screen with no ad, and the main screen's tabs and tools grid. The main looper
 * runs in 100 ms steps of simulated time through idle. nextStarted pulls the next started activity
 * from the application's queue, skipping service entries. Each test reads that queue in order, so
 * every started intent it does not want is consumed along the way.
 */
package com.dravavel.booster.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.appmanager.AppManagerActivity;
import com.dravavel.booster.ui.main.MainActivity;
import com.dravavel.booster.ui.main.view.BottomNavigationBar;
import com.dravavel.booster.ui.permission.PermissionUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances simulated time in 100 ms steps so each delayed task runs at its own time. A length
     * that is not a multiple of 100 rounds up: 150 runs two steps, 200 ms.
     */
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Each call consumes the intents it skips, both those with no component and those whose class
     * name ends in Service, and returns null once the queue is empty.
     */
    private Intent nextStarted() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && !next.getComponent().getClassName().endsWith("Service")) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void consentGoesThroughTheCountdownAndTheTeaserToTheMainScreen() {
        PrivacyConfirmActivity consent = Robolectric.buildActivity(PrivacyConfirmActivity.class).setup().get();
        assertTrue(consent.findViewById(R.id.ra).isShown());

        // Pressing R.id.qf before R.id.g6 only shows the R.string.nu toast.
        consent.findViewById(R.id.qf).performClick();
        idle(100);
        assertEquals(consent.getString(R.string.nu), ShadowToast.getTextOfLatestToast());

        consent.findViewById(R.id.g6).performClick();
        consent.findViewById(R.id.qf).performClick();
        idle(100);
        DialogFragment dialog = null;
        // The last DialogFragment attached is kept, so any earlier one is passed over.
        for (Fragment f : consent.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialog = (DialogFragment) f;
            }
        }
        assertNotNull(dialog);
        // Six simulated seconds let the dialog's countdown run out before its cancel view is
        // pressed.
        idle(6000);
        // The cancel view's id comes from the com.dravavel.booster R class, not the tool package's
        // R.
        dialog.getView().findViewById(com.dravavel.booster.R.id.tvCancel).performClick();
        idle(100);
        Intent permission = nextStarted();
        assertEquals(PermissionUI.class.getName(), permission.getComponent().getClassName());
        // The permission screen is never built; the test calls its static listener with a granted
        // result, as that screen would.
        PermissionUI.getPermissionListener().onPermissionResult(null, null, true);

        assertEquals(View.VISIBLE, consent.findViewById(R.id.af).getVisibility());
        // After five more simulated seconds, R.id.ag must show.
        idle(5000);
        assertEquals(View.VISIBLE, consent.findViewById(R.id.ag).getVisibility());
        consent.findViewById(R.id.w3).performClick();
        idle(100);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // consent is kept: the launcher now forwards to the splash screen
        PrivacyConfirmActivity again = Robolectric.buildActivity(PrivacyConfirmActivity.class).setup().get();
        // With consent already saved, the consent screen finishes at once and starts
        // SplashActivity.
        assertTrue(again.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashWithNoAdGoesToTheMainScreen() {
        // the notification bar is off: the splash would otherwise post it through a service asked for by a
        // hidden name, which this build can't give
        com.dravavel.booster.utils.SettingsStore.getInstance().putBoolean(com.dravavel.booster.utils.SettingsStore.KEY_NOTIFICATION_BAR, false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = null;
        // Polls up to 250 times, 25 simulated seconds in all, because the splash starts
        // MainActivity only after delays.
        for (int i = 0; i < 250 && main == null; i++) {
            idle(100);
            main = nextStarted();
        }
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void mainScreenHasItsThreeTabsAndTheToolsGridOpensAFeature() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        ViewPager pager = main.findViewById(R.id.a36);
        assertEquals(3, pager.getAdapter().getCount());
        BottomNavigationBar tabs = main.findViewById(R.id.er);
        assertEquals(3, tabs.getChildCount());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView grid = main.findViewById(R.id.s5);
        // measure(0, 0) passes an unspecified size on both sides, and the 4000 pixel tall layout
        // leaves room for the ninth item, at index 8, to be laid out.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        // The ninth cell's title view uses the butterknife library's R.id.title and must read
        // R.string.qy.
        assertEquals(app.getString(R.string.qy), ((android.widget.TextView) grid.getChildAt(8)
                .findViewById(butterknife.R.id.title)).getText().toString());
        grid.getChildAt(8).performClick();
        assertEquals(AppManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
