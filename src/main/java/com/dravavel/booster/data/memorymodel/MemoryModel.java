/*
 * MemoryModel builds a list of apps, each with a memory figure, and force-stops a chosen subset of
 * them. init must run first: it stores the application context, ActivityManager, PackageManager
 * and a Handler, and startScan and startBoost throw IllegalStateException without it. A scan runs
 * on an AppScanThread, which picks one of three strategies by SDK level: aggregated usage stats
 * from O, running services above M, and the process list otherwise. It reports each entry to the
 * RunningAppScanListener and fills scannedApps. A boost runs on a BoostThread, which stops each
 * selected app and reports progress to the BoostListener, then sets boostCooldown and schedules a
 * Handler message that clears it 30 seconds later.
 */
package com.dravavel.booster.data.memorymodel;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.util.SparseArray;

import com.dravavel.booster.StringDecoder;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.dravavel.booster.utils.FeatureFlags;
import com.dravavel.booster.utils.PermissionUtils;
import com.dravavel.booster.utils.StorageStatsUtils;
import com.dravavel.booster.utils.ThreadUtils;

import app.util3.Logger;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model class for handling the processes management.
 */
public class MemoryModel {

    /**
     * Two shared instances plus create() for fresh ones. Boosts started on any instance stop
     * packages through DEFAULT_INSTANCE, and getMemoryThreshold reads DEFAULT_INSTANCE too, so
     * that instance's activityManager must be set by its own init for those calls to work.
     */
    public static final MemoryModel DEFAULT_INSTANCE = new MemoryModel();
    public static final MemoryModel ALT_INSTANCE = new MemoryModel();

    public static final String TAG = StringDecoder.decode("");

    /**
     * Message code for the delayed clearing of boostCooldown. It is the only case MessageCallback
     * handles, and BoostThread checks hasMessages with it so at most one clear is pending.
     */
    private static final int MSG_ENABLE_BOOST = 65537;

    /**
     * Holds its own copy of the list made in startBoost, so the caller can change its list while
     * the boost runs.
     */
    private final class BoostThread extends Thread {
        private List<RunningAppInfo> appsToBoost;

        public BoostThread(List<RunningAppInfo> apps) {
            appsToBoost = apps;
        }

        /**
         * Entering and leaving an empty block on the thread object returns only after run() has
         * released its own synchronized block. If run() has not yet taken the lock, this returns
         * at once.
         */
        public void waitUntilIdle() {
            synchronized (this) { // blocks while the thread holds its own lock
            }
        }

        @Override
        public void run() { // boost procedure
            // Background priority keeps the stop loop and its sleeps from competing with the UI
            // thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // The whole boost, listener callbacks included, runs under the thread's own monitor,
            // which is the lock waitUntilIdle waits on.
            synchronized (this) {
                if (boostListener != null) {
                    boostListener.onBoostStart();
                }

                // A null or empty list skips the loop and takes the fixed two-second wait below,
                // but still sets the cooldown and calls onBoostFinished.
                if (appsToBoost != null && appsToBoost.size() > 0) {
                    int totalMemory = 0;
                    int usedMemory = 0;

                    // The total sums memoryUsage over every entry, selected or not. Its unit is
                    // whatever the scan stored: KB of PSS from the process-based scans, or app
                    // bytes divided by 1000 from O on.
                    for (RunningAppInfo app : appsToBoost) {
                        totalMemory += app.memoryUsage;
                    }

                    int count = appsToBoost.size();
                    // usedMemory counts down from the total as each selected app is stopped, and
                    // unselected apps stay counted. Example: entries of 100, 200 and 300 with the
                    // first and third selected give a total of 600, then 500 after the first stop
                    // and 200 after the third.
                    usedMemory = totalMemory;
                    for (int i = 0; i < count; i++) {
                        RunningAppInfo app = appsToBoost.get(i);
                        if (app.selected) {
                            // The stop goes through DEFAULT_INSTANCE, not the enclosing instance.
                            // The entry's processName is passed as the package name.
                            DEFAULT_INSTANCE.forceStopPackage(app.processName);
                            usedMemory -= app.memoryUsage;
                            if (boostListener != null) {
                                boostListener.onBoostInProgress(totalMemory, usedMemory);
                                // The progress index is the position in the whole list, so skipped
                                // unselected entries still advance it. With three entries where
                                // only the third is selected, the single report is (3, 3).
                                boostListener.onBoostProgress(i + 1, count);
                            }

                            // The delay depends on the list size, not on how many entries are
                            // selected: up to 3 gives 1000 ms, 4 to 9 gives 500 ms, and 10 or more
                            // gives 300 ms. The count > 3 test is always true once the first test
                            // fails. Example: 12 entries, all selected, sleep 12 × 300 = 3.6 s in
                            // total.
                            long sleepTime = count <= 3 ? 1000 : ((count > 3) && (count < 10) ? 500 : 300);
                            try {
                                Thread.sleep(sleepTime);
                            } catch (InterruptedException e) {
                                // An interrupt only ends the current sleep early; the loop carries
                                // on with the next entry.
                                e.printStackTrace();
                            }
                        }
                    }
                } else { // nothing to stop, wait 2s
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Set on this background thread and cleared by MessageCallback on the Handler's
                // Looper thread.
                MemoryModel.this.boostCooldown = true;
                // Because a pending clear is not replaced, a second boost that ends within the 30
                // s does not push the clear back. The cooldown then ends 30 s after the first
                // boost finished.
                if (!MemoryModel.this.handler.hasMessages(MSG_ENABLE_BOOST)) {
                    MemoryModel.this.handler.sendEmptyMessageDelayed(MSG_ENABLE_BOOST, 30000); // 30s
                }

                if (boostListener != null) {
                    // Called while the thread's lock is still held, so waitUntilIdle callers stay
                    // blocked until this callback returns.
                    boostListener.onBoostFinished();
                }
            }
        }
    }

    private final class AppScanThread extends Thread {

        public AppScanThread() {
            new HashMap<>();
        }

        public void waitUntilIdle() {
            // An interrupt ends the wait early, and startScan then starts the new thread
            // regardless.
            try { // blocks until the scan has ended: the scan's list is not shared between two threads
                join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void run() { // scan for running apps
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            //1. clear scanned apps
            scannedApps.clear();

            //2. notify the listener
            synchronized (this) {
                // This lock is the thread object, not the model. Without a listener the scan stops
                // here, having only emptied scannedApps, and no finished callback is sent.
                if (null == scanListener) {
                    return;
                }
                scanListener.onAppScanStart();
            }

            // From O on, per-package usage stats over the last day are the source. Between M and O
            // the source is the running services, and at M and below it is the process list read
            // through AndroidProcesses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The window is 1000 × 24 × 60 × 60 = 86,400,000 ms before now, which fits in the
                // int arithmetic used.
                long now = System.currentTimeMillis();

                //24 hours ago
                long begin = now - 1000 * 24 * 60 * 60;

                Map<String, UsageStats> map = null;
                // Usage stats are queried only when the app-ops check passes. Otherwise map stays
                // null and the scan falls back to the installed-apps listing.
                if (PermissionUtils.isAppOpsAllowed(context)) {
                    UsageStatsManager sUsageStatsManager = (UsageStatsManager) context.getSystemService(StringDecoder.decode(""));
                    // The aggregated map is keyed by package name, with one UsageStats per
                    // package.
                    map = sUsageStatsManager.queryAndAggregateUsageStats(begin, now);
                }

                if (null == map || map.isEmpty()) { // fall back to the installed apps when no usage stats are available
                    // Runs on this scan thread. It reports through onAppScanning and fills both
                    // runningApps and scannedApps, then one finished callback is sent and the
                    // method returns.
                    scanInstalledApps();

                    //3. notify the listener that scanning finished
                    synchronized (this) {
                        if (null != scanListener) {
                            scanListener.onAppScanFinished();
                            Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }

                    return;
                }

                for (Map.Entry<String, UsageStats> statsEntry : map.entrySet()) {
                    long time = -1;
                    long firstTime = -1, lastTime = -1;
                    int value = -1; // stays -1 (unknown) when the hidden field can't be read
                    // Stays 0 when its field can't be read, which together with value decides the
                    // skip below.
                    int otherValue = 0;
                    UsageStats appStats = statsEntry.getValue();

                    String pkgName = appStats.getPackageName();

                    ApplicationInfo appInfo = null;
                    try {
                        // Flags 0 is enough here. NameNotFoundException leaves appInfo null, and
                        // the entry is logged and skipped.
                        appInfo = packageManager.getApplicationInfo(pkgName, 0);
                    } catch (PackageManager.NameNotFoundException exp) {

                    }

                    if (null == appInfo) {
                        Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + pkgName + StringDecoder.decode(""));
                        continue;
                    }

                    // hidden UsageStats fields, read by reflection
                    try {
                        // getField finds only public fields. Any failure is swallowed and leaves
                        // the defaults set above.
                        Field field = UsageStats.class.getField(StringDecoder.decode(""));
                        value = field.getInt(appStats);
                    } catch (Exception e) {

                    }

                    try {
                        Field field = UsageStats.class.getField(StringDecoder.decode(""));
                        otherValue = field.getInt(appStats);
                    } catch (Exception e) {
                    }

                    // The timestamps and foreground time are only logged, and take no part in the
                    // filtering.
                    firstTime = appStats.getFirstTimeStamp();
                    lastTime = appStats.getLastTimeStamp();
                    time = appStats.getTotalTimeInForeground();

                    Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + pkgName + StringDecoder.decode("") + otherValue + StringDecoder.decode("") + value + StringDecoder.decode("") + firstTime + StringDecoder.decode("") + lastTime + StringDecoder.decode("") + time);

                    // Before the package checks, the default activity for the decoded action and
                    // category is resolved, and its package is added to the shared protected
                    // filter. This keeps that package out of the list.
                    PackageFilter pkgFilter = ProtectedPackageRegistry.instance;
                    Intent intentHome = new Intent(StringDecoder.decode(""));
                    intentHome.addCategory(StringDecoder.decode(""));

                    PackageManager pkgManager = packageManager;
                    // MATCH_DEFAULT_ONLY limits resolution to activities that accept the default
                    // category.
                    ResolveInfo resHome = pkgManager.resolveActivity(intentHome, PackageManager.MATCH_DEFAULT_ONLY );
                    if (resHome != null && resHome.activityInfo != null) {
                        pkgFilter.addProtectedPackage(resHome.activityInfo.packageName);
                    }


                    //4.  add to the running apps collection, need to remove some invalid application infos
                    if (!StringDecoder.decode("").equals(pkgName) && !StringDecoder.decode("").equals(pkgName) && !StringDecoder.decode("").equals(pkgName)
                            && !StringDecoder.decode("").equals(pkgName) && !StringDecoder.decode("").equals(pkgName)
                            && !context.getPackageName().equals(pkgName) && !pkgName.startsWith(StringDecoder.decode("")) && pkgName.split(StringDecoder.decode("")).length >= 2
                            && !pkgName.contains(StringDecoder.decode(""))
                            && !pkgName.contains(StringDecoder.decode(""))
                            && !pkgFilter.isProtected(pkgName)) {

                        // An entry is skipped only when otherValue is at most 0 and value is
                        // exactly 0. An unreadable value (-1) keeps the entry: value -1 with
                        // otherValue 0 is kept, value 0 with otherValue 3 is kept, and value 0
                        // with otherValue 0 is skipped.
                        if (otherValue <= 0 && value == 0) {
                            continue;
                        }

                        CharSequence sAppLabel = appInfo.loadLabel(packageManager);
                        // Falls back to the package name when the label is null.
                        String appName = sAppLabel != null ? (String) sAppLabel.toString() : pkgName;

                        int memoryUsage = 0;
                        try {
                            // The figure here is the app's storage size, not RAM: 52,000,000 bytes
                            // becomes 52,000. Any failure, such as an empty stats list or a
                            // refused query, leaves 0, and the entry is then dropped below.
                            List<?> lstStorageStats = StorageStatsUtils.queryStorageStats(context, pkgName);
                            long appSize = ((StorageStats) lstStorageStats.get(0)).getAppBytes();
                            Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + appSize);


                            memoryUsage = (int) (appSize / 1000);
                        } catch (Exception e) {
                        }

                        RunningAppInfo appInfo2 = null;
                        if (memoryUsage != 0) {
                            try {
                                // No process ids are known from usage stats, so a one-element
                                // array of 0 stands in.
                                appInfo2 = new RunningAppInfo(new int[1] /*dummy pid*/, appInfo.uid,
                                        pkgName, appName, memoryUsage, packageManager.getApplicationIcon(appInfo), appInfo);
                                Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + appInfo2);

                                // This branch locks the shared list, while the other branches lock
                                // the thread object. Either way, an entry is added only while a
                                // listener is set, checked in the same block.
                                synchronized (scannedApps) {
                                    if (null != scanListener) {
                                        scanListener.onAppScanning(appInfo2);
                                        scannedApps.add(appInfo2);
                                    }
                                }
                            } catch (Exception exp) {
                                // A failure while building the entry, such as loading the icon, is
                                // logged and only that app is left out.
                                Logger.error(StringDecoder.decode(""), exp.toString());
                            }
                        }
                    }
                }

                //3. notify the listener that scanning finished
                synchronized (this) {
                    // The finished callback is sent only if the listener is still set at this
                    // point.
                    if (null != scanListener) {
                        scanListener.onAppScanFinished();

                        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                //1. scan the running services to get the packages related to the running processes
                List<ProcessRecord> mProcessInfos = new ArrayList<>();
                ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));

                // Each distinct process name yields one ProcessRecord, taken from the first
                // service seen in it. Processes that run no service never appear in this scan.
                List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
                List<String> processNames = new ArrayList<>();
                if (runningServices != null && runningServices.size() > 0) {
                    for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
                        if (!processNames.contains(serviceInfo.process)) {
                            processNames.add(serviceInfo.process);
                            // The package is read from the service component, not from the process
                            // name.
                            mProcessInfos.add(new ProcessRecord(serviceInfo.pid, serviceInfo.uid, serviceInfo.service.getPackageName()));
                        }
                    }
                }

                PackageFilter pkgFilter = ProtectedPackageRegistry.instance;
                Intent intentHome = new Intent(StringDecoder.decode(""));
                intentHome.addCategory(StringDecoder.decode(""));

                PackageManager pkgManager = packageManager;
                ResolveInfo resHome = pkgManager.resolveActivity(intentHome, PackageManager.MATCH_DEFAULT_ONLY );
                if (resHome != null && resHome.activityInfo != null) {
                    pkgFilter.addProtectedPackage(resHome.activityInfo.packageName);
                }

                //3. group the pids with the same uid
                SparseArray<List<ProcessRecord>> pidGroups = new SparseArray<>();
                // Records are grouped by uid. The get-then-put re-stores the same list when the
                // group already exists.
                if (mProcessInfos.size() > 0) {
                    for (int i = 0; i < mProcessInfos.size(); i++) {
                        ProcessRecord pInfo = mProcessInfos.get(i);

                        List<ProcessRecord> groupProcessInfos = pidGroups.get(pInfo.uid);
                        if (null == groupProcessInfos) {
                            groupProcessInfos = new ArrayList<>();
                        }

                        groupProcessInfos.add(pInfo);
                        pidGroups.put(pInfo.uid, groupProcessInfos);
                    }
                }

                //4. get memory usage by calling getProcessMemoryInfo
                if (pidGroups.size() > 0) {
                    for (int i = 0; i < pidGroups.size(); i++) {
                        // The key read here is the uid used for grouping above.
                        int pid = pidGroups.keyAt(i);
                        List<ProcessRecord> processInfos = pidGroups.get(pid);
                        if (null == processInfos || processInfos.isEmpty()) {
                            continue;
                        }

                        //process name of the first element as the group process name
                        ProcessRecord bRunP = processInfos.get(0);
                        // The first record's package stands for the whole uid group, so other
                        // packages sharing that uid are counted under it.
                        String pkgName = bRunP.getPackageName();

                        // Uids below 10000 are below Android's first application uid, so system
                        // processes are skipped.
                        if (bRunP.uid < 10000) {
                            continue;
                        }

                        // Unlike the O branch, no split or contains checks on the name apply here,
                        // only the exact matches, own-package, prefix and protected checks.
                        if (!StringDecoder.decode("").equals(pkgName) && !StringDecoder.decode("").equals(pkgName) && !StringDecoder.decode("").equals(pkgName)
                                && !StringDecoder.decode("").equals(pkgName) && !StringDecoder.decode("").equals(pkgName)
                                && !context.getPackageName().equals(pkgName) && !pkgName.startsWith(StringDecoder.decode(""))
                                && !pkgFilter.isProtected(pkgName)) {

                            // With GET_META_DATA. A null result from any failure logs and skips
                            // the group.
                            ApplicationInfo appInfo = queryApplicationInfo(pkgName);
                            if (null == appInfo) {
                                Logger.error(StringDecoder.decode(""), StringDecoder.decode("")
                                        + pkgName + StringDecoder.decode(""));
                                continue;
                            }

                            CharSequence sAppLabel = appInfo.loadLabel(packageManager);
                            String appName = sAppLabel != null ? (String) sAppLabel.toString() : pkgName;


                            // All pids of the group are collected so their memory is summed into
                            // one figure per app.
                            int[] pids = new int[processInfos.size()];
                            for (int idx = 0; idx < processInfos.size(); idx++) {
                                pids[idx] = processInfos.get(idx).pid;
                            }

                            int memoryUsage = 0;

                            if (null != am) {
                                // One Debug.MemoryInfo comes back per pid, and their total PSS
                                // values in KB are summed. Example: pids at 12,000 and 3,500 KB
                                // give 15,500.
                                Debug.MemoryInfo[] pInfos = am.getProcessMemoryInfo(pids);

                                if (null != pInfos && pInfos.length > 0) {
                                    for (Debug.MemoryInfo mInfo : pInfos) {
                                        if (null != mInfo) {
                                            memoryUsage += mInfo.getTotalPss();
                                        }

                                    }
                                }
                            }

                            RunningAppInfo appInfo2 = null;
                            // A group whose summed PSS is 0 is not reported.
                            if (memoryUsage != 0) {
                                try {
                                    appInfo2 = new RunningAppInfo(pids, bRunP.uid, pkgName, appName, memoryUsage,
                                            packageManager.getApplicationIcon(appInfo), appInfo);

                                    // This lock is the thread object, the same one used for the
                                    // start and finished callbacks.
                                    synchronized (this) {
                                        //4. add to the running apps collection
                                        if (null != scanListener) {
                                            scanListener.onAppScanning(appInfo2);
                                            scannedApps.add(appInfo2);
                                        }
                                    }
                                } catch (Exception exp) {
                                    Logger.error(StringDecoder.decode(""), exp.toString());
                                }
                            }
                        }
                    }
                }

                //5. notify the listener that scanning finished
                synchronized (this) {
                    if (null != scanListener) {
                        scanListener.onAppScanFinished();

                        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            } else {
                long startTime = System.currentTimeMillis();
                // The library reads the process list directly, and the time the read takes is
                // logged.
                List<AndroidAppProcess> pss = AndroidProcesses.getRunningAppProcesses();
                long endTime = System.currentTimeMillis();
                Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + (endTime - startTime) + StringDecoder.decode(""));

                // With no list, the listener is told the scan finished and nothing is reported.
                if (null == pss) {
                    synchronized (this) {
                        if (null != scanListener) {
                            scanListener.onAppScanFinished();

                            Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                        }
                    }

                    return;
                }

                PackageFilter pkgFilter = ProtectedPackageRegistry.instance;
                Intent intentHome = new Intent(StringDecoder.decode(""));
                intentHome.addCategory(StringDecoder.decode(""));

                PackageManager pkgManager = packageManager;
                ResolveInfo resHome = pkgManager.resolveActivity(intentHome, PackageManager.MATCH_DEFAULT_ONLY );
                if (resHome != null && resHome.activityInfo != null) {
                    pkgFilter.addProtectedPackage(resHome.activityInfo.packageName);
                }

                SparseArray<List<AndroidAppProcess>> pidGroups = new SparseArray<>();
                if (pss.size() > 0) {
                    for (int i = 0; i < pss.size(); i++) {
                        AndroidAppProcess pInfo = pss.get(i);

                        // Grouping by uid works as in the branch above, but uses the library's
                        // process records.
                        List<AndroidAppProcess> groupProcessInfos = pidGroups.get(pInfo.uid);
                        if (null == groupProcessInfos) {
                            groupProcessInfos = new ArrayList<>();
                        }

                        groupProcessInfos.add(pInfo);
                        pidGroups.put(pInfo.uid, groupProcessInfos);
                    }
                }

                //4. get memory usage by calling getProcessMemoryInfo
                if (pidGroups.size() > 0) {
                    for (int i = 0; i < pidGroups.size(); i++) {
                        int pid = pidGroups.keyAt(i);
                        List<AndroidAppProcess> processInfos = pidGroups.get(pid);
                        if (null == processInfos || processInfos.isEmpty()) {
                            continue;
                        }

                        //process name of the first element as the group process name
                        AndroidAppProcess bRunP = processInfos.get(0);
                        String pkgName = bRunP.getPackageName();

                        if (bRunP.uid < 10000) {
                            continue;
                        }

                        if (!StringDecoder.decode("").equals(pkgName) && !StringDecoder.decode("").equals(pkgName) && !StringDecoder.decode("").equals(pkgName)
                                && !StringDecoder.decode("").equals(pkgName) && !StringDecoder.decode("").equals(pkgName)
                                && !context.getPackageName().equals(pkgName) && !pkgName.startsWith(StringDecoder.decode(""))
                                && !pkgFilter.isProtected(pkgName))
                        {
                            ApplicationInfo appInfo = queryApplicationInfo(pkgName);
                            if (null == appInfo) {
                                Logger.error(StringDecoder.decode(""), StringDecoder.decode("")
                                        + pkgName + StringDecoder.decode(""));
                                continue;
                            }

                            CharSequence sAppLabel = appInfo.loadLabel(packageManager);
                            String appName = sAppLabel != null ? (String) sAppLabel.toString() : pkgName;


                            int[] pids = new int[processInfos.size()];
                            for (int idx = 0; idx < processInfos.size(); idx++) {
                                pids[idx] = processInfos.get(idx).pid;
                            }

                            int memoryUsage = 0;

                            // Uses the model's activityManager from init rather than fetching a
                            // new one.
                            if (null != activityManager) {
                                Debug.MemoryInfo[] pInfos = activityManager.getProcessMemoryInfo(pids);

                                if (null != pInfos && pInfos.length > 0) {
                                    for (Debug.MemoryInfo mInfo : pInfos) {
                                        memoryUsage += mInfo.getTotalPss();
                                    }
                                }
                            }

                            RunningAppInfo appInfo2 = null;

                            // Unlike the other branches, an app is reported here even when its
                            // summed PSS is 0.
                            try {
                                appInfo2 = new RunningAppInfo(pids, bRunP.uid, pkgName, appName, memoryUsage,
                                        packageManager.getApplicationIcon(appInfo), appInfo);

                                synchronized (this) {
                                    //4. add to the running apps collection
                                    if (null != scanListener) {
                                        scanListener.onAppScanning(appInfo2);
                                        scannedApps.add(appInfo2);
                                    }
                                }
                            } catch (Exception exp) {
                                // Only this app is skipped on failure; the loop continues with the
                                // next group.
                                Logger.error(StringDecoder.decode(""), exp.toString());
                            }
                        }
                    }
                }

                //5. notify the listener that scanning finished
                synchronized (this) {
                    if (null != scanListener) {
                        scanListener.onAppScanFinished();

                        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }
            } // end of else
        }
    }

    //Handler.Callback
    class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + msg.what);

            if (null != msg) {
                switch (msg.what) {
                    case MSG_ENABLE_BOOST:
                        // Runs on the Looper thread given to the Handler in init, 30 s after the
                        // boost that scheduled it.
                        boostCooldown = false;
                        break;
                }
            }

            // Returning false lets the Handler's own handleMessage run after this callback, as
            // Handler.Callback defines.
            return false;
        }
    }

    /**
     * Container for scanned running processes.
     */
    private ArrayList<RunningAppInfo> scannedApps = new ArrayList<RunningAppInfo>();

    /**
     * List container for installed apps.
     */
    private ArrayList<RunningAppInfo> runningApps = new ArrayList<RunningAppInfo>();

    /**
     * Holds the application context from init, not the context passed in.
     */
    private Context context;

    private ActivityManager activityManager;
    private PackageManager packageManager;

    private boolean boostCooldown; // there are 30s after boost
    /**
     * Built in init on the Looper of the calling thread, where MSG_ENABLE_BOOST is delivered.
     */
    private Handler handler;

    /**
     * Both listeners are read from the worker threads without locking the setters. Clearing one
     * mid-run stops further reports, and a null scan listener at scan start aborts the scan.
     */
    private RunningAppScanListener scanListener;
    private BoostListener boostListener;

    /**
     * Created once and refilled in place by refreshMemoryInfo, so every caller gets the same
     * object.
     */
    private ActivityManager.MemoryInfo memoryInfo;

    /**
     * Each start replaces these after waiting on the previous thread.
     */
    private AppScanThread scanThread;
    private BoostThread boostThread;

    /**
     * The private constructor means instances come only from the two constants and create().
     */
    private MemoryModel() {
        super();
    }

    private Runnable periodicTask = new Runnable() {
        @Override
        public void run() { // 5s
            ThreadUtils.postDelayed(periodicTask, 5000L);
        }
    };

    /**
     * Any Throwable, not only NameNotFoundException, is turned into null, which callers treat as
     * skip.
     */
    private ApplicationInfo queryApplicationInfo(String pkgName) {
        try {
            return packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Looks up a declared ActivityManager method by a decoded name that takes one String. It is
     * looked up again on every call and returns null if absent.
     */
    private Method findRestartMethod() {
        final String METHOD_NAME = StringDecoder.decode("");

        try {
            Method method = ActivityManager.class.getDeclaredMethod(METHOD_NAME, String.class);

            return method;
        } catch (Exception exp) {
        }

        return null;
    }

    /**
     * The new instance has no context until init is called on it.
     */
    public static MemoryModel create() {
        return new MemoryModel();
    }


    /**
     * Get the memory threshold in bytes: three quarters of the used memory plus 1 GiB.
     */
    public long getMemoryThreshold() {
        // The check below always passes, since refreshMemoryInfo never returns null. Example:
        // totalMem 4 GiB and availMem 1 GiB give 3 GiB used = 3,221,225,472 bytes; × 0.75 =
        // 2,415,919,104; + 1,073,741,824 = 3,489,660,928 bytes.
        long threshold = 0;

        ActivityManager.MemoryInfo minfo = DEFAULT_INSTANCE.refreshMemoryInfo();
        if (minfo != null) { // 75%
            threshold = (long) ((double) (minfo.totalMem - minfo.availMem) * (double) (0.75)) + 1024 * 1024 * 1024;
        }

        return threshold;
    }

    /**
     * Without an activityManager the object is returned unfilled. If the query throws, it is
     * logged and the object keeps its last values.
     */
    public ActivityManager.MemoryInfo refreshMemoryInfo() {
        if (memoryInfo == null) {
            memoryInfo = new ActivityManager.MemoryInfo();
        }

        if (activityManager != null) {
            try {
                activityManager.getMemoryInfo(memoryInfo);
            } catch (Exception e) {
                Logger.info(TAG, StringDecoder.decode("") + e.toString());
            }
        }

        return memoryInfo;
    }

    /**
     * Returns the live list the scan thread clears and appends to, not a copy.
     */
    public ArrayList<RunningAppInfo> getScannedApps() {
        return scannedApps;
    }

    /**
     * Requires init. The wait joins the previous scan on the calling thread, so a running scan
     * blocks this call until it ends.
     */
    public void startScan() {
        if (null == context) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        if (scanThread != null) {
            scanThread.waitUntilIdle();
            scanThread = null;
        }

        scanThread = new AppScanThread();
        scanThread.start();
    }

    /**
     * Returns the live list that scanInstalledApps clears and refills.
     */
    public ArrayList<RunningAppInfo> getRunningApps() {
        Logger.info(TAG, StringDecoder.decode("") + runningApps);
        return runningApps;
    }

    public void init(Context context) {
        if (null == context) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        // The application context is stored, while the services below come from the context passed
        // in.
        this.context = context.getApplicationContext();

        activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        packageManager = context.getPackageManager();

        handler = new Handler(Looper.myLooper(), new MessageCallback());
    }

    /**
     * Collects the launcher apps and reports them to the scan listener.
     */
    public void scanInstalledApps() {
        // Does nothing before init, since packageManager is set only there.
        if (null == packageManager) {
            return;
        }

        if (runningApps != null) {
            // Only runningApps is cleared here. scannedApps is cleared by the scan thread before
            // this runs as its fallback.
            runningApps.clear();
        }

        List<ResolveInfo> pkgList = null;

        Intent mainIntent = new Intent(StringDecoder.decode(""), null);
        mainIntent.addCategory(StringDecoder.decode(""));

        try {
            // Flags 0. A failed query is logged and leaves the list null, so nothing is collected.
            pkgList = packageManager.queryIntentActivities(mainIntent, 0) ;
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decode("") + e.toString());
        }

        if (pkgList != null && pkgList.size() > 0) {
            //explicitly iterate each element of the package list
            for (ResolveInfo info : pkgList) {
                boolean isFiltered = false;
                if ((info.activityInfo != null) && (info.activityInfo.packageName != null)) {
                    // These are the same exclusions as the O branch of the scan, without the
                    // protected-package check. The split of the name on a decoded pattern must
                    // give at least two parts.
                    isFiltered = StringDecoder.decode("").equals(info.activityInfo.packageName) || StringDecoder.decode("").equals(info.activityInfo.packageName) || StringDecoder.decode("").equals(info.activityInfo.packageName)
                            || StringDecoder.decode("").equals(info.activityInfo.packageName) || StringDecoder.decode("").equals(info.activityInfo.packageName)
                            || context.getPackageName().equals(info.activityInfo.packageName)
                            || info.activityInfo.packageName.startsWith(StringDecoder.decode(""))
                            || info.activityInfo.packageName.split(StringDecoder.decode("")).length < 2
                            || info.activityInfo.packageName.contains(StringDecoder.decode(""))
                            || info.activityInfo.packageName.contains(StringDecoder.decode(""))
                            ;
                }

                if (isFiltered) {
                    continue;
                }

                int memoryUsage = 0;
                try {
                    // Storage size is read only from O on. Otherwise the figure stays 0, but the
                    // app is still added, since nothing here drops zero entries. Example:
                    // 30,500,000 bytes becomes 30,500.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        List<?> lstStorageStats = StorageStatsUtils.queryStorageStats(context, info.activityInfo.packageName);
                        long appSize = ((StorageStats) lstStorageStats.get(0)).getAppBytes();

                        memoryUsage = (int) (appSize / (1000));

                    }

                    Logger.info(TAG, StringDecoder.decode("") + memoryUsage);
                } catch (Exception exp) {
                }

                int pids[] = new int[1];
                // The array holds the app's uid in place of a process id.
                pids[0] = info.activityInfo.applicationInfo.uid;

                // Each app is added only when FeatureFlags.hitChance(80) returns true for it.
                if (FeatureFlags.hitChance(80)) {
                    if (runningApps != null) {
                        RunningAppInfo appInfo = new RunningAppInfo(pids, info.activityInfo.applicationInfo.uid,
                                info.activityInfo.packageName,
                                info.activityInfo.loadLabel(packageManager).toString(),
                                memoryUsage,
                                info.activityInfo.loadIcon(packageManager),
                                info.activityInfo.applicationInfo);

                        // Added to runningApps even without a listener, but to scannedApps only
                        // with one. This lock is the model instance, not the scan thread's lock.
                        runningApps.add(appInfo);
                        synchronized (this) {
                            if (null != scanListener) { // fill in the running process list info
                                scanListener.onAppScanning(appInfo);
                                scannedApps.add(appInfo);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries the reflected method first and falls back to restartPackage when it isn't found.
     * Either way it is called on this instance's activityManager, and any exception, including the
     * InvocationTargetException that wraps a failure inside the call, is only logged.
     */
    public void forceStopPackage(String pkgName) {
        Method mRestartMethod = this.findRestartMethod();

        try {
            if (mRestartMethod != null) {
                Log.d(TAG, StringDecoder.decode("") + pkgName);
                mRestartMethod.invoke(activityManager, pkgName);
            } else {
                Log.d(TAG, StringDecoder.decode("") + pkgName);
                activityManager.restartPackage(pkgName);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
        }
    }

    /**
     * Requires init. A null list throws NullPointerException from the ArrayList copy before any
     * thread starts.
     */
    public void startBoost(List<RunningAppInfo> applications) {
        if (null == context) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        if (boostThread != null) {
            // Waits only for the previous boost to release its lock, then starts a new thread on a
            // copy of the list.
            boostThread.waitUntilIdle();
            boostThread = null;
        }

        boostThread = new BoostThread(new ArrayList<RunningAppInfo>(applications));
        boostThread.start();
    }

    /**
     * Read by the scan thread without locking, so it should be set before startScan for the scan
     * to run.
     */
    public void setScanListener(RunningAppScanListener scanListener) {
        this.scanListener = scanListener;
    }

    /**
     * Read by the boost thread on each callback, so a change during a boost takes effect at the
     * next report.
     */
    public void setBoostListener(BoostListener boostListener) {
        this.boostListener = boostListener;
    }

}
