/*
 * Runs several junk searches in parallel on the I/O scheduler, and each fills its own list and
 * reports found items and its completion to the listeners on the main thread. A private counter
 * listener counts completions until eight have arrived, which marks the scan finished. Sizes are
 * summed from the lists. Cleaning walks every list, deletes or stops each selected item and
 * removes it. Call reset() or prepareScan() before starting the searches, since both clear the
 * count, and call stopScan() to end early.
 */
package bs.junk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ImageView;

import app.config.AppConfig;
import app.junk.gallery.GalleryThumbJunk;
import app.junk.gallery.GalleryThumbScanner;
import app.util3.Logger;

import com.booster.powerful.tool.R;
import com.dravavel.booster.data.junk.base.JunkItem;
import com.dravavel.booster.data.junk.base.JunkScanListener;
import com.dravavel.booster.data.junk.base.JunkType;
import com.dravavel.booster.utils.FileUtils;
import com.dravavel.booster.utils.PackageUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The junk scan and clean: finds each kind of junk in the device's storage and running apps, keeps what it
 * found in one list a kind, and deletes the selected junk.
 */
public class JunkScanManager {

    private static final String TAG = "JunkScanManager";
    // apk, temp, ad, log, thumbnail and residual scans, and the memory scan that reports app caches and
    // running apps apart
    private static final int SCAN_COUNT = 8;
    /**
     * walk() enters folders only while depth is below this, so matches lie at most seven levels
     * below the storage root.
     */
    private static final int MAX_DEPTH = 6;
    // folder names (lower case, letters only) that ad libraries keep their caches under
    private static final List<String> AD_FOLDERS = Arrays.asList("ads", "adcache", "adscache");

    private static JunkScanManager instance;

    /**
     * The application context taken in getInstance(), so the singleton does not hold an activity.
     */
    private final Context context;
    /**
     * Copy-on-write lists: searches add to them on I/O threads while the main thread reads them,
     * and cleanSelectedJunk() removes from a list while iterating over it.
     */
    private final List<JunkItem> apkJunkList = new CopyOnWriteArrayList<>();
    private final List<JunkItem> memoryJunkList = new CopyOnWriteArrayList<>();
    private final List<JunkItem> adJunkList = new CopyOnWriteArrayList<>();
    private final List<JunkItem> residualJunkList = new CopyOnWriteArrayList<>();
    private final List<JunkItem> thumbnailJunkList = new CopyOnWriteArrayList<>();
    private final List<JunkItem> tempJunkList = new CopyOnWriteArrayList<>();
    private final List<JunkItem> logJunkList = new CopyOnWriteArrayList<>();
    /**
     * Every size and clean pass goes through this list of lists, so a new kind of junk must be
     * added here to be counted or cleaned.
     */
    private final List<List<JunkItem>> allLists = Arrays.asList(apkJunkList, memoryJunkList, adJunkList,
            residualJunkList, thumbnailJunkList, tempJunkList, logJunkList);

    // the first listener counts the finished scans, so the others see the count up to date
    private final List<JunkScanListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Completions arrive on the main thread because scan() observes there, so only one thread
     * touches the plain int counter. Temp and log both report TMP_LOG, and the memory scan reports
     * twice, so completions are counted, not types.
     */
    private final JunkScanListener scanCounter = new JunkScanListener() {
        @Override
        public void onItemScanned(JunkItem item) {
        }

        @Override
        public void onScanComplete(JunkType type) {
            if (++completedScans >= SCAN_COUNT) {
                scanStarted = false;
            }
        }
    };
    /**
     * Kept so stopScan() can halt the latest thumbnail search; every scanThumbnailJunk() call
     * replaces it.
     */
    private GalleryThumbScanner thumbnailScanner;
    /**
     * Volatile so a change on one thread is seen by others. prepareScan() sets it; stopScan(),
     * reset() or the eighth completion clears it.
     */
    private volatile boolean scanStarted;
    private int completedScans;
    /**
     * Grows through addJunkItem() and is overwritten by calculateSelectedSize(); see
     * getJunkSize().
     */
    private long junkSize;

    private JunkScanManager(Context context) {
        this.context = context;
        // The counter goes in first, and reset() puts it back first, so it always runs before
        // other listeners.
        listeners.add(scanCounter);
    }

    public static synchronized JunkScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new JunkScanManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Forgets the last scan: its junk, its listeners and its sizes. */
    public void reset() {
        for (List<JunkItem> list : allLists) {
            list.clear();
        }
        // Clearing drops every outside listener, and the counter goes back in first so the next
        // scan can still finish.
        listeners.clear();
        listeners.add(scanCounter);
        completedScans = 0;
        junkSize = 0;
        scanStarted = false;
    }

    public void prepareScan() {
        // Zeroes the count but keeps the lists and listeners. A new scan started without reset()
        // appends to the old items.
        completedScans = 0;
        scanStarted = true;
        AppConfig.getInstance().setLastScanTime(System.currentTimeMillis());
    }

    public void addScanListener(JunkScanListener listener) {
        listeners.add(listener);
    }

    public void stopScan() {
        scanStarted = false;
        if (thumbnailScanner != null) {
            thumbnailScanner.stopScanning();
        }
    }

    /** Counts a found item in the junk size, selected or not for the clean. */
    public void addJunkItem(JunkItem item, boolean selected) {
        // Only marks the item and adds its size. The item goes on no list, so getTotalSize()
        // includes it only if a search added it.
        item.setSelected(selected);
        junkSize += item.getTotalSize();
    }

    public boolean isScanStarted() {
        return scanStarted;
    }

    public boolean isAllScanComplete() {
        // True from the eighth completion on, failed searches included, since scan() reports
        // completion on errors too.
        return completedScans >= SCAN_COUNT;
    }

    /** The size found while scanning, or the selected size after {@link #calculateSelectedSize()}. */
    public long getJunkSize() {
        return junkSize;
    }

    /** The size of all the junk found. */
    public long getTotalSize() {
        long size = 0;
        for (List<JunkItem> list : allLists) {
            for (JunkItem item : list) {
                size += item.getTotalSize();
            }
        }
        return size;
    }

    /**
     * Sums only selected items over all lists and overwrites junkSize, discarding what
     * addJunkItem() added. With selected items of 300 and 200 bytes and an unselected one of 100,
     * the result is 500.
     */
    public void calculateSelectedSize() {
        long size = 0;
        for (List<JunkItem> list : allLists) {
            for (JunkItem item : list) {
                if (item.isSelected()) {
                    size += item.getTotalSize();
                }
            }
        }
        junkSize = size;
    }

    /** Deletes the selected junk and takes it off the lists. */
    public void cleanSelectedJunk() {
        // Iterating a copy-on-write list walks a snapshot, so remove() inside the loop throws no
        // ConcurrentModificationException and every item is still visited once.
        for (List<JunkItem> list : allLists) {
            for (JunkItem item : list) {
                if (item.isSelected() && !isStorageRoot(item)) {
                    item.clean();
                    list.remove(item);
                }
            }
        }
        // Afterwards junkSize is the size of the items still selected, which is zero unless a
        // selected storage root was kept.
        calculateSelectedSize();
    }

    /** The storage root is never junk (a thumbnail folder whose hidden name comes out empty is the root). */
    private static boolean isStorageRoot(JunkItem item) {
        return item instanceof GalleryThumbJunk
                && new File(((GalleryThumbJunk) item).path).equals(Environment.getExternalStorageDirectory());
    }

    public Collection<JunkItem> getApkJunkList() {
        return apkJunkList;
    }

    public Collection<JunkItem> getMemoryJunkList() {
        return memoryJunkList;
    }

    public Collection<JunkItem> getAdJunkList() {
        return adJunkList;
    }

    public Collection<JunkItem> getResidualJunkList() {
        return residualJunkList;
    }

    public Collection<JunkItem> getThumbnailJunkList() {
        return thumbnailJunkList;
    }

    public Collection<JunkItem> getTempJunkList() {
        return tempJunkList;
    }

    public Collection<JunkItem> getLogJunkList() {
        return logJunkList;
    }

    /** Installation packages left in the storage. */
    public Disposable scanApkJunk() {
        // Lists every .apk file the storage walk finds; the icon resource marks the kind.
        return scan(JunkType.OBSOLETE_APK, apkJunkList, () -> findFiles(endsWith(".apk"), R.mipmap.ah));
    }

    public Disposable scanTempJunk() {
        // Temp and log both complete as TMP_LOG, so each sends one of the eight completions under
        // the same type while filling separate lists.
        return scan(JunkType.TMP_LOG, tempJunkList, () -> findFiles(endsWith(".tmp"), R.mipmap.aw));
    }

    public Disposable scanLogJunk() {
        return scan(JunkType.TMP_LOG, logJunkList, () -> findFiles(endsWith(".log"), R.mipmap.aw));
    }

    /** The cache folders of ad libraries. */
    public Disposable scanAdJunk() {
        // Matches folders whose lower-cased name, with non-letters removed, is in AD_FOLDERS:
        // "Ad_Cache" becomes "adcache" and matches, and "ads2" becomes "ads". A matched folder is
        // taken whole and not searched inside.
        return scan(JunkType.AD_CACHE, adJunkList, () -> findFiles(file -> file.isDirectory()
                && AD_FOLDERS.contains(file.getName().toLowerCase(Locale.US).replaceAll("[^a-z]", "")), R.mipmap.v));
    }

    public Disposable scanThumbnailJunk() {
        // Unlike the other searches, the thumbnail search fills its list and tells the listeners
        // itself. Its completion must reach the counter for the scan to finish.
        thumbnailScanner = new GalleryThumbScanner(context, thumbnailJunkList);
        return thumbnailScanner.scan(listeners);
    }

    /** The folders that apps no longer installed left in Android/data and Android/obb. */
    public Disposable scanResidualJunk() {
        return scan(JunkType.APP_RESIDUAL, residualJunkList, () -> {
            List<JunkItem> found = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            // Each folder name is taken as a package name. Any folder under either directory whose
            // name is not an installed package counts as residual, with the folder name as its
            // title.
            for (String dir : new String[]{"Android/data", "Android/obb"}) {
                File[] folders = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
                // listFiles() gives null when the directory is missing or unreadable, which yields
                // no items.
                for (File folder : folders == null ? new File[0] : folders) {
                    if (folder.isDirectory() && !PackageUtils.isPackageInstalled(folder.getName(), pm)) {
                        found.add(new FileJunk(folder, folder.getName(), R.mipmap.z, null));
                    }
                }
            }
            return found;
        });
    }

    /** The cache folders of the installed apps, then the apps running in the background. */
    public Disposable scanMemoryJunk() {
        // Two searches fill the same list at once, one for app caches and one for running apps.
        // Each sends its own completion, so this call accounts for two of the eight, and the
        // returned disposable ends both.
        return new CompositeDisposable(scan(JunkType.APP_CACHE, memoryJunkList, () -> {
            List<JunkItem> found = new ArrayList<>();
            PackageManager pm = context.getPackageManager();
            File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
            for (PackageInfo info : PackageUtils.getInstalledPackageList(context)) {
                // Every installed package gets a candidate, and scan() drops the candidates whose
                // size is zero.
                File cache = new File(new File(data, info.packageName), "cache");
                found.add(new FileJunk(cache, PackageUtils.getAppLabel(info.packageName, pm), R.mipmap.av,
                        info.packageName));
            }
            return found;
        }), scan(JunkType.MEMORY_JUNK, memoryJunkList, this::findRunningApps));
    }

    private List<JunkItem> findRunningApps() {
        List<JunkItem> found = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes == null
                ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes) {
            // Only the process's first package is used, and a process with no packages is skipped.
            String pkg = process.pkgList == null || process.pkgList.length == 0 ? null : process.pkgList[0];
            // Skips this app and keeps processes whose importance value is at or above
            // IMPORTANCE_SERVICE. Larger values mean less important, so foreground and visible
            // processes are left out.
            if (pkg != null && !pkg.equals(context.getPackageName())
                    && process.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                // getTotalPss() is in kilobytes, so 2048 becomes 2,097,152 bytes, and the long
                // multiplier keeps large values from overflowing int.
                long pss = am.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPss() * 1024L;
                found.add(new RunningAppJunk(am, pkg, PackageUtils.getAppLabel(pkg, context.getPackageManager()), pss));
            }
        }
        return found;
    }

    /** Runs a search off the main thread, keeps what it finds in the list and tells the listeners. */
    private Disposable scan(JunkType type, List<JunkItem> list, Callable<List<JunkItem>> search) {
        // The search runs inside create(), so it starts only on subscribe and runs on the I/O
        // scheduler. Items join the list there, before the main thread tells the listeners.
        return Observable.<JunkItem>create(emitter -> {
            for (JunkItem item : search.call()) {
                // junk that frees no byte is left out
                if (item.getTotalSize() > 0) {
                    list.add(item);
                    emitter.onNext(item);
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(item -> {
            for (JunkScanListener l : listeners) {
                l.onItemScanned(item);
            }
        }, throwable -> {
            // a search that fails ends with what it found
            Logger.error(TAG, String.valueOf(throwable));
            complete(type);
        }, () -> complete(type));
    }

    /**
     * Tells every listener, the counter first, that one search of this type has ended.
     */
    private void complete(JunkType type) {
        for (JunkScanListener l : listeners) {
            l.onScanComplete(type);
        }
    }

    private static FileFilter endsWith(String extension) {
        // Matches files only, compared case-insensitively: "Setup.APK" matches ".apk", but a
        // folder named "x.apk" does not.
        return file -> file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(extension);
    }

    /** The files and folders in the external storage that match, outside the apps' own Android folder. */
    private List<JunkItem> findFiles(FileFilter match, int iconRes) {
        // The whole walk finishes before any item is built, so nothing is emitted until the search
        // is done.
        List<File> files = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), 0, match, files);
        List<JunkItem> found = new ArrayList<>();
        for (File file : files) {
            found.add(new FileJunk(file, file.getName(), iconRes, null));
        }
        return found;
    }

    /**
     * Depth-first. A match is taken and never entered. Otherwise a folder is entered while depth
     * is below MAX_DEPTH, except a top-level folder named exactly "Android". An unreadable folder,
     * where listFiles() gives null, is skipped.
     */
    private static void walk(File dir, int depth, FileFilter match, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (match.accept(child)) {
                found.add(child);
            } else if (child.isDirectory() && depth < MAX_DEPTH && !(depth == 0 && child.getName().equals("Android"))) {
                walk(child, depth + 1, match, found);
            }
        }
    }

    /** A file or folder of junk; cleaning deletes it. */
    static class FileJunk extends JunkItem {
        final File file;
        private final String title;
        private final int iconRes;
        private final String packageName;

        FileJunk(File file, String title, int iconRes, String packageName) {
            this.file = file;
            this.title = title;
            this.iconRes = iconRes;
            this.packageName = packageName;
            // The size is measured once, here on the search thread, and is not updated if the
            // files change before cleaning.
            size = FileUtils.getFolderSize(file);
        }

        @Override
        public void clean() {
            FileUtils.deleteRecursively(file);
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void loadIcon(ImageView imageView) {
            // packageName is null for the plain file kinds, so those always show iconRes, while
            // cache folders show their app's icon.
            loadAppIcon(imageView, packageName, iconRes);
        }
    }

    /** An app running in the background, sized by the memory it holds; cleaning stops it. */
    static class RunningAppJunk extends JunkItem {
        private final ActivityManager am;
        private final String packageName;
        private final String title;

        RunningAppJunk(ActivityManager am, String packageName, String title, long memory) {
            this.am = am;
            this.packageName = packageName;
            this.title = title;
            // The memory comes in bytes from findRunningApps() and counts as the size freed,
            // though cleaning stops the process rather than deleting anything.
            size = memory;
        }

        @Override
        public void clean() {
            // cleanSelectedJunk() removes the item from its list after this call, whatever the
            // system does with the request.
            am.killBackgroundProcesses(packageName);
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void loadIcon(ImageView imageView) {
            loadAppIcon(imageView, packageName, R.mipmap.p);
        }
    }

    /** Shows the app's icon, or the kind's icon where there is no app. */
    private static void loadAppIcon(ImageView imageView, String packageName, int iconRes) {
        // A package that is not installed throws NameNotFoundException, which falls through to
        // iconRes just like a null package.
        try {
            if (packageName != null) {
                imageView.setImageDrawable(imageView.getContext().getPackageManager().getApplicationIcon(packageName));
                return;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        imageView.setImageResource(iconRes);
    }
}
