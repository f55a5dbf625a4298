/*
 * LitePal model that links a package name to a picture path, with a read flag and a look date;
 * extending DataSupport lets instances be saved and queried through LitePal.
 */
package com.dravavel.booster.ui.applock.databases.bean;

import org.litepal.crud.DataSupport;

public class LockPrivate extends DataSupport {

    private String packageName;

    private String picPath;
    /**
     * Starts false until setRead is called.
     */
    private boolean isRead;
    private long lookDate;

    public long getLookDate() {
        return lookDate;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPicPath() {
        return picPath;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setLookDate(long lookDate) {
        this.lookDate = lookDate;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
