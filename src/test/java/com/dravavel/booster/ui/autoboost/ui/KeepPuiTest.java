/*
 * Checks the screen-off listener that KeepPui registers. Nothing listens while the Firebase Remote
 * Config flag is off. Once KeepPui.init has run with the flag's default set to true, a screen-off
 * broadcast starts KeepPui, which finishes when the package's screen-on broadcast arrives.
 */
package com.dravavel.booster.ui.autoboost.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dravavel.booster.StringDecoder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KeepPuiTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the broadcast, idles so that registered receivers run, then pops the activity they
     * started, or null.
     */
    private Intent screenOffThenNextActivity() {
        app.sendBroadcast(new Intent(StringDecoder.decode(""))); // the screen-off action is a hidden name
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffOpensTheOnePixelScreenWhenItsRemoteSwitchIsOn() {
        assertNull(screenOffThenNextActivity()); // the switch was off when the app started: nothing listens

        // The default makes the flag read as true without any fetch, and init then registers the
        // receiver.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("", "true"));
        KeepPui.init(app);
        Intent pixel = screenOffThenNextActivity();
        assertEquals(KeepPui.class.getName(), pixel.getComponent().getClassName());

        // The screen is built from the very intent the receiver started.
        KeepPui screen = Robolectric.buildActivity(KeepPui.class, pixel).setup().get();
        app.sendBroadcast(new Intent(app.getPackageName() + StringDecoder.decode(""))); // the screen is on again
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
