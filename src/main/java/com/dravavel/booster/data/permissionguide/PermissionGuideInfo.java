/*
 * Five int fields travel between components inside a Parcel. writeToParcel writes them in a fixed
 * order, and the Parcel constructor, which CREATOR calls, reads them back in that same order.
 */
package com.dravavel.booster.data.permissionguide;

import android.os.Parcel;
import android.os.Parcelable;

/** What a permission guide shows and reports: the kind of guide, its page mode and the permission's state. */
public class PermissionGuideInfo implements Parcelable {

    public int guideType;
    public int pageMode;
    public int permissionType;
    public int permissionState;
    public int permissionReason;

    public PermissionGuideInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. A new field has to be added at the same
     * position in both methods, or every later field is read into the wrong member.
     */
    protected PermissionGuideInfo(Parcel in) {
        guideType = in.readInt();
        pageMode = in.readInt();
        permissionType = in.readInt();
        permissionState = in.readInt();
        permissionReason = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guideType);
        dest.writeInt(pageMode);
        dest.writeInt(permissionType);
        dest.writeInt(permissionState);
        dest.writeInt(permissionReason);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<PermissionGuideInfo> CREATOR = new Creator<PermissionGuideInfo>() {
        @Override
        public PermissionGuideInfo createFromParcel(Parcel in) {
            return new PermissionGuideInfo(in);
        }

        @Override
        public PermissionGuideInfo[] newArray(int size) {
            return new PermissionGuideInfo[size];
        }
    };
}
