/*
 * Parcelable holder pairing a package name with a time value so the pair can be passed between
 * Android components.
 */
package com.dravavel.booster.ui.applock.databases.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LockAutoTime implements Parcelable {

    private long time;
    private String packageName;

    public LockAutoTime() {
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The package name is written before the time, and the Parcel constructor reads them back in
     * that order; changing one order without the other swaps or corrupts the values.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(time);
    }

    protected LockAutoTime(Parcel in) {
        packageName = in.readString();
        time = in.readLong();
    }

    public static final Creator<LockAutoTime> CREATOR = new Creator<LockAutoTime>() {
        public LockAutoTime createFromParcel(Parcel source) {
            return new LockAutoTime(source);
        }

        public LockAutoTime[] newArray(int size) {
            return new LockAutoTime[size];
        }
    };
}
