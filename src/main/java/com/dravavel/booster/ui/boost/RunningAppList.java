/*
 * Holds a process-wide list of running apps behind a lazily created getInstance. Adds skip
 * duplicates, and an empty list is refilled from MemoryModel's running apps when read.
 */
package com.dravavel.booster.ui.boost;

import com.dravavel.booster.data.memorymodel.MemoryModel;
import com.dravavel.booster.data.memorymodel.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

public class RunningAppList {

    private static RunningAppList instance;

    private List<RunningAppInfo> appList;

    public RunningAppList() {
        appList = new ArrayList<>();
    }

    public static RunningAppList getInstance() {
        if (instance == null) {
            instance = new RunningAppList();
        }
        return instance;
    }

    public void addApp(RunningAppInfo app) {
        // contains uses RunningAppInfo equality, so an app already present is ignored.
        if (appList != null && !appList.contains(app)) {
            appList.add(app);
        }
    }

    public void clearApps() {
        if (appList != null) {
            appList.clear();
        }
    }

    /**
     * Returns the live list, not a copy. If the list is empty, it is first replaced by a new list
     * copied from MemoryModel's current running apps.
     */
    public List<RunningAppInfo> getApps() {
        if (appList == null || appList.size() == 0) {
            appList = new ArrayList<>(MemoryModel.DEFAULT_INSTANCE.getRunningApps());
        }
        return appList;
    }

    public void setApps(List<RunningAppInfo> appList) {
        this.appList = new ArrayList<>(appList);
    }
}
