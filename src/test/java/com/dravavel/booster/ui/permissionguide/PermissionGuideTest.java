/*
 * Covers PermissionGuideActivity in both page modes, and PhoneBoostGuideActivity, each built under
 * Robolectric. The open helper packs a PermissionGuideInfo into the launch intent. The page tests
 * click R.id.fe, read the request code of the settings start, discard that start from the plain
 * queue, and then poll through assertOverlay for the AppUsgGuideWindowActivity start, whose
 * R.id.k3 text names the permission. The popup mode is checked through its DialogFragment instead,
 * including the cancel path that finishes the whole guide with RESULT_CANCELED.
 */
package com.dravavel.booster.ui.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.booster.powerful.tool.R;
import com.dravavel.booster.data.permissionguide.PermissionGuideInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void thePageGuideOpensTheNotificationAccessSettingsWithTheOverlayGuide() throws InterruptedException {
        ActivityController<PermissionGuideActivity> controller = open(1);
        PermissionGuideActivity guide = controller.get();
        assertEquals("Clean your notification bar", text(guide, R.id.a2i));
        assertEquals("1. Open notification access", text(guide, R.id.a1t));

        guide.findViewById(R.id.fe).performClick();
        // Idling runs anything the click posted to the main looper before the for-result queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(guide).getNextStartedActivityForResult().requestCode);
        // Discards the settings intent, which the plain started queue also holds, so the polling
        // in assertOverlay returns the overlay start.
        shadowOf(guide).getNextStartedActivity();
        assertOverlay(guide, "Find Powerful Booster in the list and turn it on");
        controller.destroy();
    }

    @Test
    public void thePopupGuideEnablesThroughTheDialogAndItsCancelClosesTheGuide() {
        ActivityController<PermissionGuideActivity> controller = open(0);
        PermissionGuideActivity guide = controller.get();
        // The lookup assumes the dialog is the first fragment attached; open idles the looper, so
        // its commit has already run.
        DialogFragment dialog = (DialogFragment) guide.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Allow notification access", text(dialog.getDialog(), R.id.a23));

        dialog.getDialog().findViewById(R.id.fe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(guide).getNextStartedActivityForResult().requestCode);

        // Cancel in the dialog ends the guide itself, not only the dialog: the activity is
        // finishing with RESULT_CANCELED as its result.
        dialog.getDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(guide).getResultCode());
        controller.destroy();
    }

    @Test
    public void theBoostGuideOpensTheUsageAccessSettingsWithTheOverlayGuide() throws InterruptedException {
        // the usage access settings' action is hidden (empty here): the host answers it with a settings screen
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        settings.activityInfo.exported = true;
        // The resolution is registered before the activity is built so the guide's lookup finds it
        // when R.id.fe is clicked.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), settings);

        ActivityController<PhoneBoostGuideActivity> controller =
                Robolectric.buildActivity(PhoneBoostGuideActivity.class).setup();
        PhoneBoostGuideActivity guide = controller.get();
        assertEquals("Phone boost", ((Toolbar) guide.findViewById(R.id.a03)).getTitle().toString());

        guide.findViewById(R.id.fe).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(guide).getNextStartedActivityForResult();
        // Usage access is started with request code 1, where the notification guides above use 2.
        assertEquals(1, opened.requestCode);
        shadowOf(guide).getNextStartedActivity();
        assertOverlay(guide, "Find Powerful Booster in the list and allow usage access");
        controller.destroy();
    }

    /**
     * Builds and fully sets up a PermissionGuideActivity whose intent carries a
     * PermissionGuideInfo with the given pageMode. In these tests 1 gives the in-page guide and 0
     * the popup dialog, while guideType and permissionType stay 0.
     */
    private ActivityController<PermissionGuideActivity> open(int pageMode) {
        PermissionGuideInfo info = new PermissionGuideInfo();
        info.pageMode = pageMode;
        info.guideType = 0;
        info.permissionType = 0;
        Intent intent = new Intent(app, PermissionGuideActivity.class).putExtra("", info); // the extra's name is hidden
        ActivityController<PermissionGuideActivity> controller =
                Robolectric.buildActivity(PermissionGuideActivity.class, intent).setup();
        // Runs work that setup posted, such as the dialog fragment's commit, before callers look
        // up views or fragments.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Polls up to 500 times, with a 20 ms real sleep and a looper idle each time, for the next
     * started activity. The caller must already have removed the settings intent. If no start
     * arrives, the null overlay makes the build throw.
     */
    private static void assertOverlay(Activity guide, String text) throws InterruptedException {
        Intent overlay = null;
        for (int i = 0; i < 500 && overlay == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            overlay = shadowOf(guide).getNextStartedActivity();
        }
        AppUsgGuideWindowActivity window = Robolectric.buildActivity(AppUsgGuideWindowActivity.class, overlay).setup().get();
        assertEquals(text, text(window, R.id.k3));
    }

    /**
     * Reads a TextView's text by id; a missing view gives a NullPointerException and a view of
     * another type gives a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same lookup on a dialog's own view tree, which the popup guide needs because its views are
     * not in the activity's tree.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
