/*
 * Checks that the reminder settings screen ties its scene switches to one master switch. Turning
 * on one scene switch is enough to check the master. Confirming the master's dialog turns the
 * scenes back off, both on screen and in NotificationSceneStore.
 */
package com.dravavel.booster.notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.booster.powerful.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationRemindActivityTest {

    @Test
    public void aSceneSwitchTurnsAllRemindersOnAndTheConfirmedMasterSwitchTurnsThemOff() throws Exception {
        NotificationRemindActivity settings = Robolectric.buildActivity(NotificationRemindActivity.class).setup().get();
        Switch all = settings.findViewById(R.id.all_remind_btn);
        Switch charging = settings.findViewById(R.id.charge_remind_btn);

        charging.setChecked(true);
        // Checking a single scene is enough to check the master switch; nothing clicks the master
        // here.
        assertTrue(all.isChecked());

        // The press state is set before performClick, as a real tap would leave it; the positive
        // button of the dialog that the click opens then confirms turning everything off.
        all.setPressed(true);
        all.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // At most 1000 rounds of idling plus a 10 ms sleep, about ten seconds, ending as soon as
        // the charging switch reads unchecked.
        for (int i = 0; i < 1000 && charging.isChecked(); i++) { // the switches are saved and read back off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(charging.isChecked());
        // The off state must reach the store as well as the view, under the key the store's
        // INSTANCE reports.
        assertFalse(NotificationSceneStore.isSceneEnabled(NotificationSceneStore.INSTANCE.getSceneKey()));
    }
}
