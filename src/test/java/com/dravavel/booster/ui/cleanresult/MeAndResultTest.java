/*
 * Exercises the Me tab of MainActivity (storage size, rating dialog and share), the about screen,
 * and the clean result page after a junk clean. meTab builds MainActivity and taps the third child
 * of the bottom bar, idling in 100 ms steps so that posted work settles. During the result-page
 * test, the test instance subscribes to RefreshEvent on the default EventBus and counts deliveries
 * in refreshes. This checks that opening a feature card posts exactly one RefreshEvent.
 */
package com.dravavel.booster.ui.cleanresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.main.MainActivity;
import com.dravavel.booster.ui.settings.AboutActivity;
import com.dravavel.booster.ui.settings.RefreshEvent;
import com.dravavel.booster.ui.widgets.CustomRatingBar;
import com.dravavel.booster.ui.widgets.RateUs;
import com.dravavel.booster.utils.SizeFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

import app.config.AppConfig;
import app.event.BackgroundCheckEvent;

@RunWith(RobolectricTestRunner.class)
public class MeAndResultTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Can only grow while this instance is registered, which is only inside the result-page test.
     */
    private int refreshes;

    /**
     * Advances the main looper in 100 ms steps, rounding millis up to a whole step. For example,
     * idle(300) is three steps and idle(4000) is forty. Work posted during one step runs in a
     * later one.
     */
    private static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        ((com.dravavel.booster.ui.main.view.BottomNavigationBar) main.findViewById(R.id.er)).getChildAt(2).performClick();
        idle(300);
        return main;
    }

    @Test
    public void meTabShowsTheStorageTheAppIsGiven() {
        // Gives external storage 1000 blocks, with 400 free and 400 available. The total is then
        // 1000 × ShadowStatFs.BLOCK_SIZE bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
        MainActivity main = meTab();
        // AppConfig holds the total once the tab has read it.
        long total = AppConfig.getInstance().getTotalSize();
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, total);
        assertEquals(SizeFormatter.formatSize(total), ((TextView) main.findViewById(R.id.og)).getText().toString());
        // the Home tab listens for the event that the cleaning screens post when they finish
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(BackgroundCheckEvent.class));
    }

    @Test
    public void rateUsShowsTheStarsAndAFiveStarRatingIsTakenOnce() {
        MainActivity main = meTab();
        main.findViewById(R.id.rx).performClick();
        idle(300);
        RateUs dialog = null;
        // Finds the dialog among the attached fragments by its type, since there is no tag to look
        // it up by.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RateUs) {
                dialog = (RateUs) f;
            }
        }
        assertNotNull(dialog);
        CustomRatingBar stars = dialog.getView().findViewById(R.id.rating_bar);
        TextView submit = dialog.getView().findViewById(R.id.tv_submit);
        // Submit stays disabled until a rating is chosen.
        assertTrue(!submit.isEnabled());
        // Clicking the fifth child of the rating bar gives five stars.
        stars.getChildAt(4).performClick();
        assertEquals(5, stars.getRating());
        assertTrue(submit.isEnabled());
        submit.performClick();
        idle(300);
        // A five-star submit starts an activity and records in AppConfig that the rating was
        // shown.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AppConfig.getInstance().isRateShown());
    }

    @Test
    public void shareStartsTheChooser() {
        MainActivity main = meTab();
        main.findViewById(R.id.j4).performClick();
        idle(300);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
    }

    @Test
    public void aboutShowsItsTermsLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView terms = about.findViewById(R.id.z5);
        // The resource is trimmed so that leading or trailing spaces in it cannot fail the
        // containment check.
        assertTrue(terms.getText().toString().contains(about.getString(R.string.to).trim()));
        terms.performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Subscribe
    public void onRefresh(RefreshEvent event) {
        refreshes++;
    }

    @Test
    public void resultPageAfterJunkCleanShowsTitleInfoAndCardsThatOpenTheirFeature() throws Exception {
        // JunkCleanActivity's extras: the mode and the info (their names are hidden and come out the same)
        Intent intent = new Intent(app, CleanResultActivity.class)
                .putExtra(CleanResultActivity.EXTRA_CLEAN_MODE, CleanResultActivity.CLEAN_MODE_JUNK_CLEAN)
                .putExtra(CleanResultActivity.EXTRA_JUNK_CLEAN_INFO, "42 MB");
        CleanResultActivity result = Robolectric.buildActivity(CleanResultActivity.class, intent).setup().get();
        // The clean info passed in doubles as the action bar title.
        assertEquals("42 MB", result.getSupportActionBar().getTitle().toString());
        idle(4000);
        TextView info = result.findViewById(R.id.vz);
        // Runs up to 500 rounds of a 20 ms sleep and a 100 ms idle, leaving as soon as the info
        // text is non-empty.
        for (int i = 0; i < 500 && info.getText().length() == 0; i++) {
            Thread.sleep(20); // the info follows a timer on RxJava's computation thread
            idle(100);
        }
        // The info is the R.string.fm text followed by a space and the clean info.
        assertEquals(result.getString(R.string.fm) + " 42 MB", info.getText().toString());

        RecyclerView cards = result.findViewById(R.id.s7);
        // Measured and laid out by hand in a 1080 × 4000 area so that the cards exist as children
        // to search.
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 4000);
        assertTrue(cards.getAdapter().getItemCount() >= 2);
        // Registered just before the click and unregistered in finally, so a failure cannot leave
        // this instance subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            // four shuffled cards: take one by its action tag, not its place; the notification card (action 5)
            // opens the access guide for a result instead and leaves the page open
            View feature = null;
            for (int i = 0; i < cards.getChildCount() && feature == null; i++) {
                View action = cards.getChildAt(i).findViewById(R.id.a0v);
                // Skips rows without the action view and the card tagged Integer 5. If no card
                // qualifies, feature stays null and the click below fails the test.
                if (action != null && !Integer.valueOf(5).equals(action.getTag())) feature = action;
            }
            feature.performClick();
            idle(100);
            assertNotNull(shadowOf(app).getNextStartedActivity());
            assertTrue(result.isFinishing());
            assertEquals(1, refreshes);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
