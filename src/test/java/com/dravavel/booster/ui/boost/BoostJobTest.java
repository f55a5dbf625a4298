/*
 * Drives two boost entry points under Robolectric and checks that both end on the clean result
 * page with the boost marked done in AppConfig. The first test clears last_boost_time and lets
 * BoostActivity run until it finishes. It then opens BoostActivity again to check that the second
 * launch forwards straight to the result. The second test runs OBActivity and checks that its
 * message appears only after the boost's real-time wait. Both tests rely on
 * BoostRulesTest.waitUntil to keep the main looper turning while worker threads run.
 */
package com.dravavel.booster.ui.boost;

import static com.dravavel.booster.ui.boost.BoostRulesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class BoostJobTest {

    /**
     * Takes the oldest start still queued on the application's shadow, and each call removes the
     * intent it returns. The second call in the first test therefore sees only the relaunch.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Without usage access (the host grants none) Home's boost runs the empty boost and ends on the result page. */
    @Test
    public void phoneBoostEndsOnTheResultPageAndAnotherRightAfterGoesStraightThere() {
        // Clears the stored boost time so this launch has no earlier boost behind it, which lets
        // the fragment check below pass. The second launch then finds the boost this one records.
        AppConfig.getInstance().putLong("last_boost_time", 0);
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BoostActivity.class)).setup().get();
        assertNotNull(boost.getSupportFragmentManager().findFragmentById(R.id.h7));
        waitUntil(() -> boost.isFinishing()); // the empty boost stops nothing and waits two seconds

        Intent result = nextStarted();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(boost.isFinishing());
        assertTrue(AppConfig.getInstance().isBoostDone());

        // Built with no intent, right after a boost that left isBoostDone true. It forwards at
        // once and finishes without adding anything under R.id.h7.
        BoostActivity again = Robolectric.buildActivity(BoostActivity.class).setup().get();
        assertEquals(CleanResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.h7));
    }

    /** The one-tap boost scans and boosts through MemoryModel.DEFAULT_INSTANCE; its result waits for the boost's end. */
    @Test
    public void oneTapBoostShowsItsResultOnceTheBoostHasEnded() {
        OBActivity oneTap = Robolectric.buildActivity(OBActivity.class).setup().get();
        View message = oneTap.findViewById(R.id.el);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertFalse(message.isShown()); // six seconds have passed, the boost (two seconds of real time) has not

        // Sleeps in real time between looper idles, which is what lets the boost's two seconds
        // actually pass.
        waitUntil(message::isShown);
        assertTrue(message.isShown());
        assertEquals(oneTap.getString(R.string.dc), ((TextView) oneTap.findViewById(R.id.message)).getText().toString());
        assertTrue(AppConfig.getInstance().isBoostDone());
    }
}
