/*
 * A SafePhotoGridAdapter that only narrows the listener to PhotoAddGridListener, so the add
 * screen's grid shares every behaviour of the vault grid. Its constructor passes every argument
 * through unchanged.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dravavel.booster.ui.privatePhoto.MediaFileInfo;

import java.util.List;

/** The gallery's grid of the add screen, where files are picked to hide. */
class PhotoAddGridAdapter extends SafePhotoGridAdapter {

    public interface PhotoAddGridListener extends SafePhotoGridAdapter.PhotoGridListener {
    }

    PhotoAddGridAdapter(@NonNull Activity activity, String type, @NonNull List<MediaFileInfo> fileList,
                        List<Integer> selected, PhotoAddGridListener listener, boolean readOnly) {
        super(activity, type, fileList, selected, listener, readOnly);
    }
}
