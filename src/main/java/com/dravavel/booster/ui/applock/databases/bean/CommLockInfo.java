/*
 * A LitePal model through DataSupport. It holds a package name and a locked flag, plus an
 * ApplicationInfo that callers attach so that the list can draw the app's icon and label.
 */
package com.dravavel.booster.ui.applock.databases.bean;

import android.content.pm.ApplicationInfo;

import org.litepal.crud.DataSupport;

/** One app of the app lock list: its package and whether it is locked (a row is kept for each locked app). */
public class CommLockInfo extends DataSupport {

    private String packageName;
    private boolean isLocked;
    /**
     * Both constructors leave this null. LockMasterAct reads it on every bind, so it must be set
     * before the list is shown.
     */
    private ApplicationInfo appInfo;

    public CommLockInfo() {
    }

    public CommLockInfo(String packageName, boolean isLocked) {
        this.packageName = packageName;
        this.isLocked = isLocked;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
