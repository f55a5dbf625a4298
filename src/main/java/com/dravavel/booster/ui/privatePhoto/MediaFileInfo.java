/*
 * Holds one media file (path, parent folder, type and modification time) and lets it be passed
 * through a Parcel. The folder path is derived from the file path when the object is built, and
 * MediaFileManager groups files by that field.
 */
package com.dravavel.booster.ui.privatePhoto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class MediaFileInfo implements Parcelable {

    public String path;

    public String folderPath;

    public String type;

    public long lastModified;

    public MediaFileInfo(String filePath, String type, long lastModified) {
        this.path = filePath;
        // Stores the parent directory, e.g. "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM"; an empty or
        // null path gives null.
        this.folderPath = TextUtils.isEmpty(filePath) ? null : new File(filePath).getParent();
        this.type = type;
        this.lastModified = lastModified;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MediaFileInfo.class != o.getClass()) {
            return false;
        }
        MediaFileInfo fileInfo = (MediaFileInfo) o;
        // Two entries are equal when both path and type match, so the same path with a different
        // type counts as a different file.
        return path.equals(fileInfo.path) && type.equals(fileInfo.type);
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Hashes the path alone; objects that are equal share a path, so equal objects still get
        // equal hash codes.
        result = path == null ? 0 : path.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order path, type, folderPath, lastModified must match the read order in
        // MediaFileInfo(Parcel); a mismatch would put values in the wrong fields.
        dest.writeString(this.path);
        dest.writeString(this.type);
        dest.writeString(this.folderPath);
        dest.writeLong(this.lastModified);
    }

    protected MediaFileInfo(Parcel in) {
        this.path = in.readString();
        this.type = in.readString();
        this.folderPath = in.readString();
        this.lastModified = in.readLong();
    }

    public static final Parcelable.Creator<MediaFileInfo> CREATOR = new Parcelable.Creator<MediaFileInfo>() {
        @Override
        public MediaFileInfo createFromParcel(Parcel source) {
            return new MediaFileInfo(source);
        }

        @Override
        public MediaFileInfo[] newArray(int size) {
            return new MediaFileInfo[size];
        }
    };
}
