package com.dravavel.booster.ui.largefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.permissionguide.Android11StoragePerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StorageDialogsTest {

    private final AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);

    @Test
    public void consentDialogCountsDownThenLetsTheUserGoOn() {
        boolean[] wentOn = {false};
        StoragePermissionDialog dialog = StoragePermissionDialog.Companion.newInstance();
        dialog.setStoragePermissionListener(() -> wentOn[0] = true);
        dialog.show(activity.getSupportFragmentManager(), "consent");
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = dialog.requireView().findViewById(R.id.tvCancel);

        button.performClick();
        assertFalse(wentOn[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.ok), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wentOn[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("consent"));
    }

    @Test
    public void allFilesAccessDialogTellsConfirmFromCancel() {
        String[] chosen = {null};
        Android11StoragePerDialog.DialogListener listener = new Android11StoragePerDialog.DialogListener() {
            @Override
            public void onConfirm() {
                chosen[0] = "confirm";
            }

            @Override
            public void cancel() {
                chosen[0] = "cancel";
            }
        };
        for (int button : new int[]{R.id.btn_confirm, R.id.btn_cancel}) {
            Android11StoragePerDialog dialog = new Android11StoragePerDialog(listener);
            dialog.show(activity.getSupportFragmentManager(), "storage");
            shadowOf(Looper.getMainLooper()).idle();
            dialog.requireView().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == R.id.btn_confirm ? "confirm" : "cancel", chosen[0]);
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("storage"));
        }
    }

    @Test
    public void theAllFilesAccessDialogComesBackWhenTheScreenIsRecreated() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new Android11StoragePerDialog(null).show(controller.get().getSupportFragmentManager(), "storage");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("storage"));
    }
}
