/*
 * Helpers for the scanner tests. place makes files of an exact size in MiB, and resetScanner and
 * scannedAndWatching reach LargeFileScanner's private static fields by reflection. indexed and
 * totalSize merge the snapshot's groups. A test calls place, then resetScanner, then startScan,
 * then await(scannedAndWatching).
 */
package com.dravavel.booster.data.largefile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravavel.booster.data.largefile.base.BaseLargeFile;
import com.dravavel.booster.data.largefile.base.FileStats;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test helpers: files of a given size in storage, the scanner as before its first scan, waiting for threads. */
public final class LargeFiles {

    /**
     * 1 << 20 is 1,048,576 bytes, so place(dir, name, 3) makes a file of 3,145,728 bytes.
     */
    public static final long MIB = 1L << 20;

    private LargeFiles() {
    }

    public static File place(File dir, String name, long mib) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its exact size without writing any content.
            out.setLength(mib * MIB);
        }
        return file;
    }

    /** The scanner is one object for the whole run: each test starts it again on its own storage. */
    @SuppressWarnings("unchecked")
    public static void resetScanner() throws Exception {
        // The counters and the per-type maps are emptied in place, and the type keys stay.
        LargeFileScanner.INSTANCE.getScanState().set(0);
        for (FileStats stats : ((Map<Integer, FileStats>) field("statsMap").get(null)).values()) {
            stats.getTotalSize().set(0);
            stats.getFileCount().set(0);
        }
        for (Map<String, BaseLargeFile> files : ((Map<Integer, Map<String, BaseLargeFile>>) field("fileMap").get(null)).values()) {
            files.clear();
        }
        // With the flag cleared, the next scan starts its watcher again, and scannedAndWatching
        // waits for it.
        field("rootWatchStarted").setBoolean(null, false);
    }

    /** FileProvider keeps each authority's roots in a static cache: drop the storage roots of earlier tests. */
    public static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field of FileProvider, so it is opened by reflection before
        // being cleared.
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Whether the scan is done and its watcher started (changes on disk reach the lists from then on). */
    public static boolean scannedAndWatching() throws Exception {
        // Both values are read fresh on each call, and the result is true only when the state is 2
        // and the watcher flag is set.
        return LargeFileScanner.INSTANCE.getScanState().get() == 2 && field("rootWatchStarted").getBoolean(null);
    }

    private static Field field(String name) throws Exception {
        // The fields are private statics, so setAccessible is needed; the null passed to get and
        // set marks them as static.
        Field field = LargeFileScanner.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Every large file the scanner holds now, by path. */
    public static Map<String, BaseLargeFile> indexed() {
        Map<String, BaseLargeFile> all = new HashMap<>();
        // Files are gathered from every type group into one map keyed by absolute path.
        for (Map<String, BaseLargeFile> files : LargeFileScanner.INSTANCE.getSnapshot().getFilesByType().values()) {
            all.putAll(files);
        }
        return all;
    }

    public static long totalSize() {
        long total = 0;
        // The sum covers the TotalSize counter of each type, for example 3 + 5 + 2 MiB for the
        // seeded storage.
        for (FileStats stats : LargeFileScanner.INSTANCE.getSnapshot().getStatsByType().values()) {
            total += stats.getTotalSize().get();
        }
        return total;
    }

    /** Runs the main looper until the condition holds (work runs on other threads), for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall clock. Each round idles the main looper first and
        // then tests the condition, so a condition that turns true in the last round still passes.
        // Past the deadline, it throws AssertionError.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
