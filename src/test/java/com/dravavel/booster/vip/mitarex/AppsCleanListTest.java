/*
 * Checks AppsCleanListActivity. With no matching package installed its list is empty; once a
 * package named "" is installed it shows one row titled with string ue. Clicking that row opens
 * MitaRexActivity with extra "" set to "", and posting a RefreshEvent on the default EventBus
 * finishes the page. The list and row helpers come from PerAppCleanTest.
 */
package com.dravavel.booster.vip.mitarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.settings.RefreshEvent;
import com.dravavel.booster.vip.mitarex.activity.AppsCleanListActivity;
import com.dravavel.booster.vip.mitarex.activity.MitaRexActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The supported apps' packages and keys are hidden strings, "" in this build: the code checks the package "". */
@RunWith(RobolectricTestRunner.class)
public class AppsCleanListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listShowsTheInstalledSupportedApp_andOpensItsCleaning() {
        // The first build runs before any install, so the adapter has zero items.
        assertEquals(0, PerAppCleanTest.list(Robolectric.buildActivity(AppsCleanListActivity.class).setup().get()).getAdapter().getItemCount());

        PackageInfo info = new PackageInfo();
        info.packageName = "";
        shadowOf(app.getPackageManager()).installPackage(info);
        // A fresh activity is built after the install because the list is read when the page is
        // set up.
        AppsCleanListActivity activity = Robolectric.buildActivity(AppsCleanListActivity.class).setup().get();
        View row = PerAppCleanTest.row(PerAppCleanTest.list(activity), 0);
        assertEquals(app.getString(R.string.ue), ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MitaRexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra(""));

        // Posting the event finishes the still-running page, so it must be subscribed to
        // RefreshEvent while alive.
        EventBus.getDefault().post(new RefreshEvent());
        assertTrue(activity.isFinishing());
    }
}
