/*
 * Drives NotificationGuideActivity under Robolectric through one click on R.id.fe and checks both
 * activities it starts: the settings screen, started for result with request code 2, and
 * AppUsgGuideWindowActivity, which arrives later and has to be polled for. The test then builds
 * that window from the captured intent, checks its R.id.k3 text and that R.id.k2 finishes it.
 * Finally it pauses and resumes the guide to check that the guide stays open and starts nothing
 * more.
 */
package com.dravavel.booster.ui.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.booster.powerful.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationGuideTest {

    @Test
    public void allowOpensTheAccessSettingsWithTheOverlayGuideOnTop() throws InterruptedException {
        ActivityController<NotificationGuideActivity> controller =
                Robolectric.buildActivity(NotificationGuideActivity.class).setup();
        NotificationGuideActivity guide = controller.get();
        guide.findViewById(R.id.fe).performClick();

        // The for-result queue and the plain started queue both record the settings intent, and
        // the next line compares them. Reading it from the plain queue also removes it from there,
        // so the loop below finds the overlay intent rather than this one.
        ShadowActivity.IntentForResult settings = shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(2, settings.requestCode);
        assertEquals(settings.intent, shadowOf(guide).getNextStartedActivity());
        Intent overlay = null;
        // Up to 500 rounds of a 20 ms real sleep and a main-looper idle, about ten seconds, give
        // work on other threads time to post its start. If nothing arrives, overlay stays null and
        // the next line throws a NullPointerException.
        for (int i = 0; i < 500 && overlay == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            overlay = shadowOf(guide).getNextStartedActivity();
        }
        assertEquals(AppUsgGuideWindowActivity.class.getName(), overlay.getComponent().getClassName());

        // The captured intent is passed to the builder so the window receives the same extras the
        // guide put on it.
        AppUsgGuideWindowActivity window = Robolectric.buildActivity(AppUsgGuideWindowActivity.class, overlay).setup().get();
        assertEquals("Find Powerful Booster in the list and turn it on",
                ((TextView) window.findViewById(R.id.k3)).getText().toString());
        window.findViewById(R.id.k2).performClick();
        assertTrue(window.isFinishing());

        // Back from the settings with access still off (as it reads in this build): the guide stays, opening nothing.
        controller.pause().resume();
        assertFalse(guide.isFinishing());
        // The test finishes the guide itself; the null check then confirms that the resume above
        // started no further activity.
        guide.finish();
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
