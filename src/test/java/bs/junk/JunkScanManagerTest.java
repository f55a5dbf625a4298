/*
 * Robolectric tests of JunkScanManager against files written under the shadow external storage.
 * One test lays out a file for each junk kind and checks that each scanner lists only its own
 * file. Another selects items, recalculates the size and checks what cleanSelectedJunk deletes.
 * The last starts a scan from two presenters and checks that the second one only listens. Scans
 * finish asynchronously, so scanAll and the presenter test pump the main looper until
 * isAllScanComplete.
 */
package bs.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.dravavel.booster.data.junk.base.JunkItem;
import com.dravavel.booster.data.junk.base.JunkType;
import com.dravavel.booster.ui.junkclean.junkscan.JunkScanPresenterImpl;
import com.dravavel.booster.ui.junkclean.junkscan.JunkScanView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkScanManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Gets the shared instance for this context; scanAll resets it before each scan.
     */
    private final JunkScanManager manager = JunkScanManager.getInstance(context);

    @Before
    public void installNotes() {
        PackageInfo info = new PackageInfo();
        info.packageName = "org.example.notes";
        // Installs a package in the shadow PackageManager, so its folder under Android/data
        // belongs to an installed app instead of counting as residual.
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void eachKindFindsItsOwnJunk() throws Exception {
        // Each file has its own size, so a total such as 130 below can be traced back to its
        // files.
        put("Download/old.apk", 100);
        put("a.tmp", 10);
        put("logs/run.log", 20);
        put("game/.adcache/banner.bin", 30);
        put("Android/data/com.removed.app/files/x.bin", 40);
        put("Android/data/org.example.notes/cache/c.bin", 50);
        put("Android/data/org.example.notes/files/kept.log", 5);
        // The media file fits no kind of junk, so the exact-list assertions below must not contain
        // it.
        put("Music/song.mp3", 60);

        scanAll();

        assertEquals(List.of("old.apk"), titles(manager.getApkJunkList()));
        assertEquals(List.of("a.tmp"), titles(manager.getTempJunkList()));
        assertEquals(List.of("run.log"), titles(manager.getLogJunkList()));
        assertEquals(List.of(".adcache"), titles(manager.getAdJunkList()));
        // a folder of an app no longer installed is residual; the installed app's cache is its cache junk
        assertEquals(List.of("com.removed.app"), titles(manager.getResidualJunkList()));
        // The installed app's cache folder is the single memory junk entry, sized by c.bin's 50
        // bytes. kept.log in its files folder is not reported as log junk.
        assertEquals(1, manager.getMemoryJunkList().size());
        assertEquals(50, manager.getMemoryJunkList().iterator().next().getTotalSize());
    }

    @Test
    public void cleanDeletesTheSelectedJunkAndKeepsTheRest() throws Exception {
        File apk = put("Download/old.apk", 100);
        File tmp = put("a.tmp", 10);
        File log = put("logs/run.log", 20);
        scanAll();
        List<JunkItem> all = new ArrayList<>();
        all.addAll(manager.getApkJunkList());
        all.addAll(manager.getTempJunkList());
        all.addAll(manager.getLogJunkList());
        for (JunkItem item : all) {
            manager.addJunkItem(item, true);
        }
        // The three items are added as selected: 100 + 10 + 20 = 130.
        assertEquals(130, manager.getJunkSize());
        manager.getLogJunkList().iterator().next().setSelected(false);
        // the thumbnail folder's name is hidden, so its scanner stands on the storage root: keep it
        for (JunkItem item : manager.getThumbnailJunkList()) {
            item.setSelected(false);
        }

        manager.calculateSelectedSize();
        // Deselecting the 20-byte log and recalculating leaves 100 + 10 = 110.
        assertEquals(110, manager.getJunkSize());
        manager.cleanSelectedJunk();

        assertFalse(apk.exists());
        assertFalse(tmp.exists());
        assertTrue(log.exists());
        assertTrue(manager.getApkJunkList().isEmpty());
        assertEquals(List.of("run.log"), titles(manager.getLogJunkList()));
        // Cleaned items leave their lists and the selected size returns to 0, while the deselected
        // log stays listed.
        assertEquals(0, manager.getJunkSize());

        // the storage root, where that scanner stands, is never deleted even when selected
        for (JunkItem item : manager.getThumbnailJunkList()) {
            item.setSelected(true);
        }
        manager.cleanSelectedJunk();
        assertTrue(log.exists());
    }

    @Test
    public void aPresenterJoiningARunningScanOnlyListens() throws Exception {
        put("a.tmp", 300);
        // Slot 0 receives the screen presenter's total and slot 1 the background presenter's.
        long[] sizes = new long[2];
        JunkScanPresenterImpl screen = new JunkScanPresenterImpl(context);
        screen.attachView(view(sizes, 0));
        JunkScanPresenterImpl background = new JunkScanPresenterImpl(context);
        background.attachView(view(sizes, 1));

        screen.onStart();
        // This presenter starts while the first scan is running, so it has to join that scan.
        background.onStart();
        // Runs up to 500 rounds of 10 ms, about 5 s. Each round runs the posted main-thread work,
        // then gives the scan threads time to go on.
        for (int i = 0; i < 500 && !manager.isAllScanComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // counted once: the file, and the storage root that holds it (the thumbnail folder, its name hidden)
        assertEquals(600, manager.getJunkSize());
        assertEquals(600, sizes[0]);
        assertEquals(600, sizes[1]);
    }

    private static JunkScanView view(long[] sizes, int index) {
        return new JunkScanView() {
            @Override
            public void onAllScanComplete(long result) {
                sizes[index] = result;
            }

            @Override
            public void onScanComplete(JunkType resultType) {
            }

            @Override
            public void updateJunkSize(long size) {
            }
        };
    }

    /**
     * Resets the manager, prepares it, then starts every scanner. The scanners run in the
     * background, so this waits for completion and fails the test if completion never comes.
     */
    private void scanAll() throws InterruptedException {
        manager.reset();
        manager.prepareScan();
        manager.scanApkJunk();
        manager.scanTempJunk();
        manager.scanAdJunk();
        manager.scanLogJunk();
        manager.scanThumbnailJunk();
        manager.scanResidualJunk();
        manager.scanMemoryJunk();
        for (int i = 0; i < 500 && !manager.isAllScanComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(manager.isAllScanComplete());
    }

    private File put(String path, int bytes) throws IOException {
        File file = new File(root, path);
        // Creates the parent folders, so that nested paths such as logs/run.log can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the given number of zero bytes, so each file's length equals the size the
            // assertions expect.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /**
     * Returns titles in list order, so comparing with a list checks both what was found and that
     * nothing extra was found.
     */
    private static List<String> titles(Collection<JunkItem> items) {
        List<String> titles = new ArrayList<>();
        for (JunkItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
