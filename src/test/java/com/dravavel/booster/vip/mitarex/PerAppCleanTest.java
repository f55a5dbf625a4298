/*
 * Checks the per-app cleaning flow of MitaRexActivity and its two detail pages. Each test starts
 * the activity with extra "" and waits for its scan to end. It then replaces the scan result in
 * the MitaRexViewModel singleton with files it wrote itself, so the summaries, the clean action
 * and the detail pages work on known files. Detail pages are built from the for-result intent that
 * the category card sends, and their deletions and selections show up again in the shared map
 * under key "". LargeFiles.forgetFileProviderRoots is called before each test.
 */
package com.dravavel.booster.vip.mitarex;

import static com.dravavel.booster.ui.boost.BoostRulesTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;
import com.dravavel.booster.vip.mitarex.activity.AppClearDetailGridActivity;
import com.dravavel.booster.vip.mitarex.activity.AppClearDetailLongItemActivity;
import com.dravavel.booster.vip.mitarex.activity.MitaRexActivity;
import com.dravavel.booster.vip.mitarex.bean.AppClearItem;
import com.dravavel.booster.vip.mitarex.bean.MitaRexViewModel;
import com.dravavel.booster.vip.similarphoto.SimilarPhotoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The supported apps' folders and categories are hidden strings, "" in this build: the code then scans the storage
 * root, and every category key is "" (so the scan keeps no file, and the detail pages read the files handed on under
 * the key ""). The tests place what the code computes.
 */
@RunWith(RobolectricTestRunner.class)
public class PerAppCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        com.dravavel.booster.data.largefile.LargeFiles.forgetFileProviderRoots();
    }

    @Test
    public void scanShowsTheCategories_cleanDeletesTheOtherFiles() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        // The placed jpg checks that the scan, which keeps no file, also deletes nothing.
        File placed = file(new File(root, "Media/Images"), "a.jpg", 300);
        MitaRexActivity activity = Robolectric.buildActivity(MitaRexActivity.class, new Intent().putExtra("", "")).setup().get();
        // load_layout going away marks the end of the scan; checking the view model earlier could
        // find it empty only because the scan had not finished.
        waitUntil(() -> activity.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        assertTrue(MitaRexViewModel.INSTANCE.getMitaRexTotalData().getValue().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(placed.exists());

        File a = file(root, "a.tmp", 100);
        File b = file(root, "b.tmp", 200);
        // setValue on the main thread notifies observers right away, so the summary texts can be
        // read on the next line.
        MitaRexViewModel.INSTANCE.getMitaRexTotalData().setValue(handOn(a, b));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.appclear_info_layout).getVisibility());
        // Every category key is "", so both files count toward the image, file and cache
        // summaries, and each reads "2 files".
        assertEquals("2 files", text(activity, R.id.af_image_sum));
        assertEquals("2 files", text(activity, R.id.af_file_sum));
        assertEquals("2 files", text(activity, R.id.af_cache_items));

        activity.findViewById(R.id.af_scan_clean).performClick();
        // The clean runs off the main thread, so the test waits for the list under "" to empty
        // before checking the deletions, the started CleanResultActivity and the empty layout.
        waitUntil(() -> MitaRexViewModel.INSTANCE.getMitaRexTotalData().getValue().get("").isEmpty());
        assertFalse(a.exists() || b.exists());
        assertEquals(CleanResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void gridDeletesTheSelectedFile_andOpensAPhoto() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        File keep = file(root, "keep.jpg", 100);
        File gone = file(root, "gone.jpg", 200);
        // keep is made one minute older than gone, which fixes their order on the page: gone at
        // position 1 and keep at position 2.
        assertTrue(keep.setLastModified(gone.lastModified() - 60000));
        Activity detail = openDetail(R.id.af_file_image_ll, AppClearDetailGridActivity.class, keep, gone);
        RecyclerView list = list(detail);
        waitUntil(() -> list.getAdapter() != null);
        // The list holds one more item than there are files, so the files start at position 1.
        assertEquals(3, list.getAdapter().getItemCount());

        row(list, 1).findViewById(R.id.checkbox).performClick(); // the newest file comes first
        detail.findViewById(R.id.clean_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion also runs in the background, so the test polls until the count drops from 3
        // to 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        // The shared map now holds only keep; paths reads getAppName, which the assertion compares
        // with the file path.
        assertEquals(List.of(keep.getPath()), paths(MitaRexViewModel.INSTANCE.getMitaRexTotalData().getValue().get("")));
        // After the deletion the page starts CleanResultActivity for a result.
        ShadowActivity.IntentForResult result = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CleanResultActivity.class.getName(), result.intent.getComponent().getClassName());

        // After the deletion keep has moved up to position 1, and clicking it opens
        // SimilarPhotoDetailActivity with its path under extra "".
        row(list, 1).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimilarPhotoDetailActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(keep.getPath(), photo.getStringExtra(""));
    }

    @Test
    public void listAsksForASelection_headerSelectsAndFolds_fileOpensThroughTheProvider() throws IOException {
        File song = file(Environment.getExternalStorageDirectory(), "song.mp3", 100);
        Activity detail = openDetail(R.id.af_file_files_ll, AppClearDetailLongItemActivity.class, song);
        RecyclerView list = list(detail);
        waitUntil(() -> list.getAdapter() != null);

        detail.findViewById(R.id.clean_btn).performClick();
        // Clean with nothing selected only shows string nv as a toast.
        assertEquals(app.getString(R.string.nv), ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.checkbox).performClick();
        // Checking the box in row 0 marks the first item in the shared map as selected.
        assertTrue(MitaRexViewModel.INSTANCE.getMitaRexTotalData().getValue().get("").get(0).getSelected());

        row(list, 1).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        // The file sits at the storage root, so the content URI uses the app's package name as
        // authority and external/song.mp3 as path, with read permission granted to the viewer.
        assertEquals("content://" + app.getPackageName() + "/external/song.mp3", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row(list, 0).performClick();
        // Clicking row 0 folds its group, which leaves only that row and a count of 1.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Opens the detail page as MitaRexActivity does when its category card is tapped, with these files handed on. */
    private Activity openDetail(int card, Class<? extends Activity> page, File... files) {
        MitaRexActivity activity = Robolectric.buildActivity(MitaRexActivity.class, new Intent().putExtra("", "")).setup().get();
        waitUntil(() -> activity.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        MitaRexViewModel.INSTANCE.getMitaRexTotalData().setValue(handOn(files));
        // The card opens the detail page for a result with request code 12345, and the assertions
        // below check both page and code before the page is built from that intent.
        activity.findViewById(card).performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(page.getName(), open.intent.getComponent().getClassName());
        assertEquals(12345, open.requestCode);
        return Robolectric.buildActivity(page, open.intent).setup().get();
    }

    /** The files as MitaRexManager hands them on: category key, absolute path, name, size, date, path segment. */
    private static HashMap<String, List<AppClearItem>> handOn(File... files) {
        List<AppClearItem> items = new ArrayList<>();
        for (File f : files) {
            // Items start unselected, which is why the long-item test must check a box before it
            // can clean.
            items.add(new AppClearItem("", f.getPath(), f.getName(), f.length(), f.lastModified(), "", false));
        }
        HashMap<String, List<AppClearItem>> map = new HashMap<>();
        // All items sit under key "", the one key the pages read.
        map.put("", items);
        return map;
    }

    private static List<String> paths(List<AppClearItem> items) {
        List<String> paths = new ArrayList<>();
        for (AppClearItem item : items) {
            paths.add(item.getAppName());
        }
        return paths;
    }

    private static File file(File dir, String name, int size) throws IOException {
        // mkdirs creates nested folders such as Media/Images, and writing size zero bytes makes
        // length() equal size.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Activity activity) {
        // Both detail pages and AppsCleanListActivity use this id, which is why AppsCleanListTest
        // reuses this helper.
        return activity.findViewById(R.id.recyclerView);
    }

    static View row(RecyclerView list, int position) {
        // Measures exactly at 1080 × 5000 and lays out so every short list binds all its rows;
        // without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
