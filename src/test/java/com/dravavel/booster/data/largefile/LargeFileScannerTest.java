/*
 * Runs LargeFileScanner over Robolectric's external storage, seeded with files of 3, 5, 2 and 1
 * MiB. setUp resets the scanner singleton, starts a scan and waits until the scan is done and its
 * watcher is running. The first test checks that only files of 2 MiB and up are indexed, that the
 * type statistics match the groups, and that extensions come from the file name. The second test
 * deletes a file on disk and expects the watcher to drop it.
 */
package com.dravavel.booster.data.largefile;

import static com.dravavel.booster.data.largefile.LargeFiles.MIB;
import static com.dravavel.booster.data.largefile.LargeFiles.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dravavel.booster.data.largefile.base.BaseLargeFile;
import com.dravavel.booster.data.largefile.base.FileStats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class LargeFileScannerTest {

    private File root;
    private File clip;
    private File photo;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // The dot inside "clip.final.mp4" and the dotted folder "trip.2024" test where the
        // extension is cut.
        clip = place(new File(root, "Movies"), "clip.final.mp4", 3);
        photo = place(new File(root, "DCIM/trip.2024"), "photo.jpg", 5);
        place(root, "two.bin", 2);
        place(root, "small.bin", 1);
        // The reset must come before startScan, because INSTANCE keeps the state of earlier tests.
        LargeFiles.resetScanner();
        LargeFileScanner.INSTANCE.startScan();
        // Waiting for the watcher matters: without it, the deletion in the second test could
        // happen before anything is watching.
        LargeFiles.await(LargeFiles::scannedAndWatching);
    }

    @Test
    public void keepsFilesOfTwoMibAndMoreInTheGroupOfTheirType() {
        Map<String, BaseLargeFile> files = LargeFiles.indexed();
        // Photo, clip and two.bin are kept, which gives 5 + 3 + 2 = 10 MiB. small.bin at 1 MiB is
        // left out, and two.bin at exactly 2 MiB is kept.
        assertEquals(3, files.size());
        assertFalse(files.containsKey(new File(root, "small.bin").getAbsolutePath()));
        assertEquals(2 * MIB, files.get(new File(root, "two.bin").getAbsolutePath()).getSize());
        assertEquals(10 * MIB, LargeFiles.totalSize());

        Map<Integer, FileStats> stats = LargeFileScanner.INSTANCE.getSnapshot().getStatsByType();
        // Every file in a group has that group's category, and the group's stats equal the sum of
        // its sizes and its number of files.
        for (Map.Entry<Integer, ConcurrentHashMap<String, BaseLargeFile>> group :
                LargeFileScanner.INSTANCE.getSnapshot().getFilesByType().entrySet()) {
            long size = 0;
            for (BaseLargeFile file : group.getValue().values()) {
                assertEquals((int) group.getKey(), file.getCategory());
                size += file.getSize();
            }
            assertEquals(size, stats.get(group.getKey()).getTotalSize().get());
            assertEquals(group.getValue().size(), stats.get(group.getKey()).getFileCount().get());
        }
        // the extension is what follows the name's last dot, whatever the folders' names hold
        BaseLargeFile inDottedFolder = files.get(photo.getAbsolutePath());
        BaseLargeFile dottedName = files.get(clip.getAbsolutePath());
        // An extension cut at the first dot of the path would contain "/" here, and one cut at the
        // first dot of the name would contain "final".
        assertFalse(inDottedFolder.getExtension().contains("/"));
        assertFalse(dottedName.getExtension().contains("final"));
    }

    @Test
    public void aDeletedFileLeavesItsGroupAndTheTotals() throws Exception {
        assertTrue(photo.delete());
        // This waits up to ten seconds for the watcher to drop the path; the total falls from 10 −
        // 5 to 5 MiB.
        LargeFiles.await(() -> !LargeFiles.indexed().containsKey(photo.getAbsolutePath()));
        assertEquals(5 * MIB, LargeFiles.totalSize());
        assertTrue(LargeFiles.indexed().containsKey(clip.getAbsolutePath()));
    }
}
