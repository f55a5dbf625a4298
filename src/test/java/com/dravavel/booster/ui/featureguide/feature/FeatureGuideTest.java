/*
 * Checks the two app-lock guide screens. FeatureGuideActivity, opened as a result page after a
 * junk clean, shows its app-lock card only after a check animation. The test waits that out by
 * advancing the looper one second at a time. IntFeatureGuideActivity lists the apps locked through
 * LockInfoManager. On both screens, the button under R.id.a1j starts LockMasterAct and finishes
 * the guide. install, from AppLockTest, provides the two packages.
 */
package com.dravavel.booster.ui.featureguide.feature;

import static com.dravavel.booster.ui.applock.AppLockTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.applock.gui.LockMasterAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.time.Duration;

import support.lock.LockInfoManager;

@RunWith(RobolectricTestRunner.class)
public class FeatureGuideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterTheCheckAnimationTheAppLockCardShowsAndItsButtonOpensAppLock() throws InterruptedException {
        // the extras' names are hidden (all empty here), so the last one, the clean info, is all the intent carries
        Intent intent = FeatureGuideActivity.showAppLockGuideActivity(app, "120 MB",
                FeatureGuideActivity.CLEAN_MODE_JUNK_CLEAN);
        FeatureGuideActivity guide = Robolectric.buildActivity(FeatureGuideActivity.class, intent).setup().get();
        // The toolbar title follows the junk-clean mode passed in.
        assertEquals("Junk cleaned", ((Toolbar) guide.findViewById(R.id.a03)).getTitle().toString());

        View card = guide.findViewById(R.id.sx);
        // Runs up to 1000 rounds of a 10 ms real sleep and a one-second looper advance, ending
        // once the card is visible.
        for (int i = 0; i < 1000 && card.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        // The clean info given to the intent appears in the card's text.
        assertEquals("Cleaned 120 MB", ((TextView) guide.findViewById(R.id.vz)).getText().toString());
        assertEquals("Lock your private apps", ((TextView) guide.findViewById(R.id.a1k)).getText().toString());

        guide.findViewById(R.id.a1j).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockMasterAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void thePromotionShowsTheLockedAppsAndItsButtonOpensAppLock() {
        install("org.example.mail", "org.example.mail");
        install("org.example.game", "org.example.game");
        // Only mail is locked. The game app is installed but must not be counted.
        LockInfoManager.getInstance().lock("org.example.mail");

        ActivityController<IntFeatureGuideActivity> controller = Robolectric.buildActivity(IntFeatureGuideActivity.class,
                IntFeatureGuideActivity.showAppLockGuideActivity(app)).create();
        IntFeatureGuideActivity guide = controller.get();
        // ApplockAdapter asks for the window manager under a hidden name: the host answers it with the window manager
        ((ShadowContextImpl) Shadow.extract(guide.getBaseContext()))
                .setSystemService("FgABBgAY", guide.getSystemService(Context.WINDOW_SERVICE));
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly the one locked app is counted.
        assertEquals("1 apps locked", ((TextView) guide.findViewById(R.id.a1i)).getText().toString());
        RecyclerView apps = guide.findViewById(R.id.sw);
        assertEquals(2, apps.getAdapter().getItemCount()); // the locked app and the placeholder
        // Both items are laid out as children after the idle.
        assertEquals(2, apps.getChildCount());

        guide.findViewById(R.id.a1j).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockMasterAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
