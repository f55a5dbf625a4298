/*
 * Keeps one snapshot of the installed apps per application and rebuilds it each time a list
 * resumes. resume registers the repository with the handler and builds the entries on the worker
 * thread. It then posts both the swap of entries and the completion message to the same handler,
 * so a repository rebuilding from getEntries sees either the whole old list or the whole new one.
 * pause and release only stop the repository from hearing; a load already started still finishes
 * and replaces the entries.
 */
package core.apps;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ad.callback.AppListCallback;
import app.dispatch.CallbackHandler;

import com.dravavel.booster.utils.ThreadUtils;

/**
 * Loads the installed apps (label, install date, size, usage) on the worker thread and tells the lists
 * through CallbackHandler: code 7 (AppListCallback.onEmpty) when a load is done.
 */
public class AppManager {

    private static final int MSG_LOAD_COMPLETE = 7;
    /**
     * 365 days in milliseconds (31,536,000,000), the look-back window of countLaunches. The first
     * factor is a long, so the product is computed in long and does not overflow int.
     */
    private static final long YEAR_MILLIS = 365L * 24 * 60 * 60 * 1000;

    private static AppManager instance;

    private final Application app;
    private final CallbackHandler handler = new CallbackHandler();
    private ArrayList<AppEntry> entries = new ArrayList<>();

    private AppManager(Application app) {
        this.app = app;
    }

    public static synchronized AppManager getInstance(Application application) {
        // A different Application replaces the instance, so one built for another application is
        // never reused.
        if (instance == null || instance.app != application) {
            instance = new AppManager(application);
        }
        return instance;
    }

    public AppRepository createRepository(AppListCallback callback) {
        return new AppRepository(this, callback);
    }

    /** The list hears again, and the installed apps are loaded anew. */
    public void resume(AppRepository repository) {
        handler.updateListener(repository, true);
        ThreadUtils.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, because it queries every package's label, usage and
                // storage.
                final ArrayList<AppEntry> loaded = loadEntries();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each resume starts its own load, so after two quick resumes whichever
                        // load finishes later decides the entries.
                        entries = loaded;
                        handler.sendEmptyMessage(MSG_LOAD_COMPLETE);
                    }
                });
            }
        });
    }

    public void pause(AppRepository repository) {
        handler.updateListener(repository, false);
    }

    public void release(AppRepository repository) {
        handler.updateListener(repository, false);
    }

    public void ensureIcon(AppEntry entry) {
        // loadEntries leaves icon null. Each entry's icon is loaded on the calling thread the
        // first time it is asked for, then reused.
        if (entry.icon == null) {
            entry.icon = entry.info.loadIcon(app.getPackageManager());
        }
    }

    ArrayList<AppEntry> getEntries() {
        return entries;
    }

    private ArrayList<AppEntry> loadEntries() {
        PackageManager pm = app.getPackageManager();
        // Usage is counted once per load and then looked up per package, rather than queried once
        // for each app.
        Map<String, Integer> launches = countLaunches();
        ArrayList<AppEntry> loaded = new ArrayList<>();
        for (PackageInfo packageInfo : pm.getInstalledPackages(0)) {
            // Packages without application info give no label or size, so they are left out.
            if (packageInfo.applicationInfo == null) {
                continue;
            }
            AppEntry entry = new AppEntry();
            entry.info = packageInfo.applicationInfo;
            entry.label = entry.info.loadLabel(pm);
            entry.installTime = packageInfo.firstInstallTime;
            // The date is formatted in the device's date format, while the raw firstInstallTime
            // stays in installTime for sorting.
            entry.date = DateFormat.getDateFormat(app).format(new Date(packageInfo.firstInstallTime));
            Integer count = launches.get(packageInfo.packageName);
            // Packages with no foreground events in the window count 0.
            entry.usageCount = count == null ? 0 : count;
            readSize(entry);
            loaded.add(entry);
        }
        return loaded;
    }

    /** The size needs usage access for other apps' packages; without it the size stays unknown (null). */
    private void readSize(AppEntry entry) {
        // StorageStatsManager exists from API 26 on. Below that, size and sizeText stay null, the
        // same as an unknown size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        StorageStatsManager statsManager = app.getSystemService(StorageStatsManager.class);
        try {
            StorageStats stats = statsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT,
                    entry.info.packageName, Process.myUserHandle());
            // Code bytes and data bytes are summed; for example 40 MB + 12 MB gives 52 MB, which
            // formatFileSize turns into text.
            entry.size = stats.getAppBytes() + stats.getDataBytes();
            entry.sizeText = Formatter.formatFileSize(app, entry.size);
        } catch (SecurityException e) {
            // no usage access: the size stays unknown
        } catch (PackageManager.NameNotFoundException | IOException e) {
            // -1 marks a failed query. BY_SIZE ranks it together with unknown sizes, below every
            // measured size.
            entry.size = -1L;
        }
    }

    /** Counts per package the times an app came to the foreground in the last year. */
    private Map<String, Integer> countLaunches() {
        Map<String, Integer> counts = new HashMap<>();
        UsageStatsManager usageStats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usageStats.queryEvents(now - YEAR_MILLIS, now);
        UsageEvents.Event event = new UsageEvents.Event();
        // A null result yields an empty map.
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Only foreground moves count: an app opened three times in the year gets 3, whatever
            // other events it logged.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                Integer count = counts.get(event.getPackageName());
                // The first sighting of a package stores 1; each later one adds 1.
                counts.put(event.getPackageName(), count == null ? 1 : count + 1);
            }
        }
        return counts;
    }
}
