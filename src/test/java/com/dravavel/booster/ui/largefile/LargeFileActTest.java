package com.dravavel.booster.ui.largefile;

import static com.dravavel.booster.data.largefile.LargeFiles.MIB;
import static com.dravavel.booster.data.largefile.LargeFiles.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.booster.powerful.tool.R;
import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.largefile.ImageLargeFile;
import com.dravavel.booster.data.largefile.LargeFiles;
import com.dravavel.booster.data.largefile.VideoLargeFile;
import com.dravavel.booster.data.largefile.base.BaseLargeFile;
import com.dravavel.booster.ui.cleanresult.CleanResultActivity;
import com.dravavel.booster.ui.largefile.viewmodel.LargeFileGroup;
import com.dravavel.booster.ui.largefile.viewmodel.LargeFileSelectedModel;
import com.dravavel.booster.ui.largefile.viewmodel.SelectableLargeFile;
import com.dravavel.booster.utils.SizeFormatter;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LargeFileActTest {

    private File clip;
    private File photo;
    private File report;
    private File note;

    @Before
    public void setUp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        clip = place(new File(root, "Movies"), "clip.mp4", 3);
        photo = place(new File(root, "DCIM/trip.2024"), "photo.jpg", 5);
        report = place(new File(root, "Download"), "report.pdf", 4);
        note = place(root, "note.bin", 1);
        LargeFiles.resetScanner();
        LargeFiles.forgetFileProviderRoots();
    }

    @Test
    public void showsLargeFilesByTypeAndDeletesTheSelected() throws Exception {
        LargeFileAct act = open();
        Map<String, BaseLargeFile> indexed = LargeFiles.indexed();
        Map<String, Long> shown = new HashMap<>();
        List<LargeFileGroup> groups = LargeFileSelectedModel.INSTANCE.getSelectFileList().getValue();
        for (int type = 0; type < groups.size(); type++) {
            for (SelectableLargeFile item : groups.get(type).getFiles()) {
                assertEquals(type, indexed.get(item.getFile().getPath()).getCategory());
                shown.put(item.getFile().getName(), item.getFile().getSize());
            }
        }
        Map<String, Long> expected = new HashMap<>();
        expected.put("clip.mp4", 3 * MIB);
        expected.put("photo.jpg", 5 * MIB);
        expected.put("report.pdf", 4 * MIB);
        assertEquals(expected, shown);

        act.findViewById(R.id.iv_select_all).performClick();
        cleanAndConfirm(act);
        LargeFiles.await(() -> !clip.exists() && !photo.exists() && !report.exists()
                && shadowOf(act).peekNextStartedActivity() != null);
        assertTrue(note.exists());
        Intent result = shadowOf(act).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(act.getString(R.string.jn, SizeFormatter.formatSize(12 * MIB)),
                result.getStringExtra(StringDecoder.decode("")));

        LargeFiles.await(() -> LargeFiles.indexed().isEmpty());
        open();
        for (LargeFileGroup group : LargeFileSelectedModel.INSTANCE.getSelectFileList().getValue()) {
            assertTrue(group.getFiles().isEmpty());
        }
    }

    @Test
    public void aFileTappedInItsGroupShowsDetailsAndOpensThroughTheFileProvider() throws Exception {
        LargeFileAct act = open();
        RecyclerView list = act.findViewById(R.id.item_list);
        rowOf(list, "report.pdf").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LargeFileDetailDialog details = (LargeFileDetailDialog) act.getSupportFragmentManager()
                .findFragmentByTag(LargeFileDetailDialog.class.getSimpleName());
        assertEquals(report.getAbsolutePath(), ((TextView) details.requireView().findViewById(R.id.tvPath)).getText().toString());

        details.requireView().findViewById(R.id.tvView).performClick();
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals("content", open.getData().getScheme());
        assertEquals(act.getPackageName(), open.getData().getAuthority());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void onlyTheTickedFileIsDeleted() throws Exception {
        LargeFileAct act = open();
        RecyclerView list = act.findViewById(R.id.item_list);
        rowOf(list, "report.pdf").findViewById(R.id.checkbox).performClick();
        cleanAndConfirm(act);
        LargeFiles.await(() -> !report.exists());
        assertTrue(clip.exists() && photo.exists());
    }

    @Test
    public void aDeletedVideoLeavesTheVideoTableAndAnImageTheImagesTable() throws Exception {
        MediaTables media = Robolectric.setupContentProvider(MediaTables.class, MediaStore.AUTHORITY);
        LargeFileAct act = open();
        BaseLargeFile video = new VideoLargeFile();
        video.setPath(clip.getAbsolutePath());
        video.setSize(clip.length());
        BaseLargeFile image = new ImageLargeFile();
        image.setPath(photo.getAbsolutePath());
        image.setSize(photo.length());
        ArrayList<SelectableLargeFile> files = new ArrayList<>(Arrays.asList(
                new SelectableLargeFile(true, video), new SelectableLargeFile(true, image)));
        LargeFileSelectedModel.INSTANCE.getSelectFileList().setValue(Collections.singletonList(
                new LargeFileGroup(R.drawable.o9, R.string.jt, null, true, true, files)));

        cleanAndConfirm(act);
        LargeFiles.await(() -> media.tableOf(clip) != null && media.tableOf(photo) != null);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, media.tableOf(clip));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media.tableOf(photo));
    }

    @Test
    public void aMediaEntryTheAppMayNotDeleteLeavesNoUnhandledFailure() throws Exception {
        RefusingMedia media = Robolectric.setupContentProvider(RefusingMedia.class, MediaStore.AUTHORITY);
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            LargeFileAct act = open();
            BaseLargeFile video = new VideoLargeFile();
            video.setPath(clip.getAbsolutePath());
            video.setSize(clip.length());
            LargeFileSelectedModel.INSTANCE.getSelectFileList().setValue(Collections.singletonList(new LargeFileGroup(
                    R.drawable.o9, R.string.jt, null, true, true, new ArrayList<>(List.of(new SelectableLargeFile(true, video))))));

            cleanAndConfirm(act);
            LargeFiles.await(() -> media.refused);
            for (int i = 0; i < 10; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(List.of(), unhandled);
    }

    private LargeFileAct open() throws Exception {
        LargeFileAct act = Robolectric.buildActivity(LargeFileAct.class).setup().get();
        LargeFiles.await(() -> act.findViewById(R.id.content_container).getVisibility() == View.VISIBLE
                && LargeFiles.scannedAndWatching());
        return act;
    }

    /** Expands the group holding the named file (a tap on its header) and returns the file's row. */
    private static View rowOf(RecyclerView list, String name) {
        LargeFileAdapter adapter = (LargeFileAdapter) list.getAdapter();
        List<LargeFileGroup> groups = LargeFileSelectedModel.INSTANCE.getSelectFileList().getValue();
        int position = 0;
        for (LargeFileGroup group : groups) {
            boolean holds = false;
            for (SelectableLargeFile item : group.getFiles()) {
                holds |= item.getFile().getName().equals(name);
            }
            if (holds) {
                break;
            }
            position += adapter.isExpand(groups.indexOf(group)) ? group.getFiles().size() + 1 : 1;
        }
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            if (title.getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void cleanAndConfirm(LargeFileAct act) {
        act.findViewById(R.id.clean_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A media store that refuses to delete another app's entry, as newer Android versions do. */
    public static class RefusingMedia extends MediaTables {
        volatile boolean refused;

        @Override
        public int delete(Uri uri, String where, String[] args) {
            refused = true;
            throw new SecurityException("not this app's media entry");
        }
    }

    /** The device's media store, as far as the screen uses it: it keeps the table each file's row is deleted from. */
    public static class MediaTables extends ContentProvider {
        private final Map<String, Uri> deleted = new ConcurrentHashMap<>();

        Uri tableOf(File file) {
            return deleted.get(file.getAbsolutePath());
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            deleted.put(args[0], uri);
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
