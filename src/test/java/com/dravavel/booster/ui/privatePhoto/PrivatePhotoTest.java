/*
 * Tests the private photo vault screens under Robolectric against files written straight into the
 * app's files folder in vault form. Each test resets the MediaFileManager singleton, seeds one or
 * two hidden PNGs, and opens PrivacyPhotoHomeActivity. It then waits through idle for the tabs'
 * loads on the AsyncTask pool and works the first tab's grid, after forcing the grid through
 * measure and layout so view holders exist. The cases cover listing and tab switching, opening a
 * file in PrivacyPhotoDetailActivity, deleting and unhiding through the selection bar and its
 * confirm dialog, selecting after recreation, and an alert whose dismissal persists through
 * SettingsStore.
 */
package com.dravavel.booster.ui.privatePhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.privatePhoto.ui.PrivacyPhotoDetailActivity;
import com.dravavel.booster.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.dravavel.booster.utils.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class PrivatePhotoTest {

    // the vault's folder and suffix are hidden in the code: in this build the vault is the app's files folder,
    // and restoring a file drops the five characters of its vault suffix
    private static final String SUFFIX = ".vlt5";

    private Application app;
    /**
     * The public camera folder under external storage. Hidden files mirror its full path inside
     * the vault, and unhidden files are expected back in it.
     */
    private File camera;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Clearing the static field by reflection makes the next getInstance build a fresh
        // manager, so a manager left from an earlier test in the run carries none of its folders
        // in.
        Field instance = MediaFileManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the manager takes this test's folders
    }

    /** A photo of the camera folder as the vault holds it once hidden: under the vault, at its path, with the suffix. */
    private File hidden(String name) throws Exception {
        // File(File, String) appends the absolute camera path under the files folder. For a.png
        // the result is the files folder, then the camera path, then a.png followed by SUFFIX.
        File file = new File(app.getFilesDir(), new File(camera, name).getPath() + SUFFIX);
        // The nested folders under the files folder do not exist yet, and the stream below would
        // fail to open without them.
        file.getParentFile().mkdirs();
        // A real 8 by 8 PNG is written so anything that decodes the file for a thumbnail or a full
        // view gets a valid image.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private PrivacyPhotoHomeActivity openVault() throws Exception {
        PrivacyPhotoHomeActivity home = Robolectric.buildActivity(PrivacyPhotoHomeActivity.class).setup().get();
        // Setup starts the tabs' loading tasks; idle waits for them so the grid already holds the
        // seeded files.
        idle();
        return home;
    }

    /** Runs the main looper until the tabs' loading tasks (on the AsyncTask pool) have ended and shown their files. */
    private static void idle() throws InterruptedException {
        // The cast relies on the pool being a ThreadPoolExecutor, whose task counts let the loop
        // tell when every submitted load has ended.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The first idle lets the main thread submit the loads; the last one delivers the results
        // they post back to it.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits at most 500 rounds of 20 ms, about ten seconds, and carries on without failing if
        // the counts never meet.
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(PrivacyPhotoHomeActivity home) {
        // The pager's first child is taken as the first tab's view, and the grid is searched
        // inside it.
        RecyclerView grid = ((ViewGroup) home.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.v8);
        // Robolectric does not lay views out on its own. Without this exact 1080 by 1920 measure
        // and layout, the grid would bind no view holders and cell would find none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private static View cell(PrivacyPhotoHomeActivity home, int position) {
        // Each call lays the grid out again; a position with no bound holder gives a
        // NullPointerException.
        return grid(home).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ut);
    }

    /** Long-press selects, the first cell is picked, then the button is pressed and its question answered yes. */
    private static void selectFirstAndPress(PrivacyPhotoHomeActivity home, int button) throws Exception {
        cell(home, 0).performLongClick();
        idle();
        // With selection mode on, a plain click picks the cell instead of opening it.
        cell(home, 0).performClick();
        View fragment = ((ViewGroup) home.findViewById(R.id.vp)).getChildAt(0);
        // R.id.v2 must show once a cell is picked, before any of its buttons is pressed.
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.v2).getVisibility());
        fragment.findViewById(button).performClick();
        // The button's confirm question is taken as the latest dialog and must be an androidx
        // AlertDialog for the cast. Its positive button runs the action, and idle then waits for
        // the background work and the refresh that action starts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void hiddenFilesShowInTheVaultTabs() throws Exception {
        hidden("a.png");
        hidden("b.png");
        PrivacyPhotoHomeActivity home = openVault();

        // Two seeded files give two cells in the first tab.
        assertEquals(2, grid(home).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.v6).getVisibility());

        // Clicking R.id.a34 moves the pager to its second page and changes which header views
        // show.
        home.findViewById(R.id.a34).performClick();
        idle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp)).getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.a33).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.r1).getVisibility());
    }

    @Test
    public void tappingAFileShowsItFullScreen() throws Exception {
        hidden("a.png");
        hidden("b.png");
        PrivacyPhotoHomeActivity home = openVault();

        cell(home, 1).performClick();
        // The expected file is read from index 1 of the manager's first private folder, so the
        // test checks that the grid's order follows that list.
        File second = new File(MediaFileManager.getInstance().getPrivateFolders().get(0).files.get(1).path);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPhotoDetailActivity.class.getName(), started.getComponent().getClassName());

        // Building from the captured intent gives the detail screen the extras the home screen
        // sent.
        PrivacyPhotoDetailActivity detail = Robolectric.buildActivity(PrivacyPhotoDetailActivity.class, started).setup().get();
        assertTrue(((ViewGroup) detail.findViewById(R.id.a37)).getChildAt(0) instanceof PhotoView);
        assertEquals(second.getName(), detail.getSupportActionBar().getTitle());
    }

    @Test
    public void deleteRemovesTheSelectedFileForGood() throws Exception {
        File photo = hidden("a.png");
        PrivacyPhotoHomeActivity home = openVault();

        selectFirstAndPress(home, R.id.v3);

        assertFalse(photo.exists());
        assertEquals(0, grid(home).getAdapter().getItemCount());
        // loadPrivateFolders reads again from storage, so an empty list shows that the vault holds
        // nothing after the delete.
        assertTrue(MediaFileManager.getInstance().loadPrivateFolders().isEmpty());
    }

    @Test
    public void unhideMovesTheFileBackAndHasItScanned() throws Exception {
        File photo = hidden("a.png");
        PrivacyPhotoHomeActivity home = openVault();

        selectFirstAndPress(home, R.id.v9);

        // The restored file sits at the camera path without the vault suffix.
        File back = new File(camera, "a.png");
        assertFalse(photo.exists());
        assertTrue(back.exists());
        // Some broadcast must carry data whose string form equals the restored path exactly;
        // String.valueOf keeps intents with no data from throwing.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(scan -> back.getPath().equals(String.valueOf(scan.getData()))));
        assertTrue(MediaFileManager.getInstance().loadPrivateFolders().isEmpty());
    }

    @Test
    public void selectingWorksOnTheTabsThatARecreatedScreenRestores() throws Exception {
        hidden("a.png");
        ActivityController<PrivacyPhotoHomeActivity> controller = Robolectric.buildActivity(PrivacyPhotoHomeActivity.class).setup();
        idle();
        // recreate destroys the activity and builds a new one from saved state, and idle lets the
        // reloaded tabs show their files again.
        controller.recreate();
        idle();
        // controller.get now returns the new instance, not the one from setup.
        PrivacyPhotoHomeActivity home = controller.get();

        cell(home, 0).performLongClick();
        View fragment = ((ViewGroup) home.findViewById(R.id.vp)).getChildAt(0);
        assertEquals(View.VISIBLE, fragment.findViewById(R.id.v2).getVisibility());
        // On the restored tab, a single long-press must show R.id.v2 and hide R.id.uy.
        assertEquals(View.GONE, fragment.findViewById(R.id.uy).getVisibility());
    }

    @Test
    public void closedAlertStaysClosed() throws Exception {
        hidden("a.png");
        PrivacyPhotoHomeActivity home = openVault();
        View alert = ((ViewGroup) home.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.uz);
        assertEquals(View.VISIBLE, alert.getVisibility());

        // Clicking the alert both hides it and sets the SettingsStore flag, which a later screen
        // reads back.
        alert.performClick();
        assertEquals(View.GONE, alert.getVisibility());
        assertTrue(SettingsStore.getInstance().getFlag());
        home.finish();

        // A new home screen must come up with the alert hidden because the flag persists.
        PrivacyPhotoHomeActivity again = openVault();
        assertEquals(View.GONE, ((ViewGroup) again.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.uz).getVisibility());
    }
}
