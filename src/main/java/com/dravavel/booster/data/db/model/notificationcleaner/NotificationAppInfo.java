/*
 * Holds one app's notification-cleaner record. LitePal persists it through DataSupport, and
 * Parcelable lets it pass between Android components. NotificationAppManager builds these records
 * from scanned packages with the package name and white flag, adds the label, and sorts them with
 * white apps first. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them: id, package name, app name, white flag, ApplicationInfo, system flag, top title.
 */
package com.dravavel.booster.data.db.model.notificationcleaner;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class NotificationAppInfo extends DataSupport implements Parcelable {

    private long id;
    private String packageName;
    private String appName;
    private boolean isWhite;
    private ApplicationInfo appInfo;
    private boolean isSysApp;
    private String topTitle;

    public ApplicationInfo getAppInfo() {
        return this.appInfo;
    }

    public String getAppName() {
        return this.appName;
    }

    public long getId() {
        return this.id;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getTopTitle() {
        return this.topTitle;
    }

    public boolean isSysApp() {
        return this.isSysApp;
    }

    public boolean isWhite() {
        return this.isWhite;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSysApp(boolean isSysApp) {
        this.isSysApp = isSysApp;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }


    public NotificationAppInfo() {}

    public NotificationAppInfo(String packageName, boolean isWhite) {
        this.packageName = packageName;
        this.isWhite = isWhite;
    }

    /**
     * Reads back what writeToParcel wrote; adding or reordering a field in one method without the
     * other shifts every later read onto the wrong bytes.
     */
    public NotificationAppInfo(Parcel parcel) {
        this.id = parcel.readLong();
        this.packageName = parcel.readString();
        this.appName = parcel.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, so any nonzero byte reads back
        // as true.
        this.isWhite = parcel.readByte() != (byte) 0;
        // The ApplicationInfo class loader is passed so the nested framework parcelable can be
        // recreated; a null written by writeToParcel reads back as null.
        this.appInfo = (ApplicationInfo) parcel.readParcelable(ApplicationInfo.class.getClassLoader());
        this.isSysApp = parcel.readByte() != (byte) 0;
        this.topTitle = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeString(this.packageName);
        parcel.writeString(this.appName);
        parcel.writeByte(this.isWhite ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(this.appInfo, flags);
        parcel.writeByte(this.isSysApp ? (byte) 1 : (byte) 0);
        parcel.writeString(this.topTitle);
    }

    /**
     * Lets Parcel consumers rebuild instances and typed arrays; newArray returns an array of nulls
     * for the framework to fill.
     */
    public static final Creator<NotificationAppInfo> CREATOR = new Creator<NotificationAppInfo>() {
        @Override
        public NotificationAppInfo createFromParcel(Parcel parcel) {
            return new NotificationAppInfo(parcel);
        }

        @Override
        public NotificationAppInfo[] newArray(int size) {
            return new NotificationAppInfo[size];
        }
    };
}
