/*
 * Wraps PhotoGridAdapter so that its users implement a simpler listener. An inner
 * PhotoGridAdapter.PhotoGridListener forwards every callback to the given listener unchanged,
 * except that a click drops the file list and passes only the position.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dravavel.booster.ui.privatePhoto.MediaFileInfo;

import java.util.List;

/** The vault's grid whose listener is told only the position of a clicked file. */
class SafePhotoGridAdapter extends PhotoGridAdapter {

    public interface PhotoGridListener {
        void onSelectionCountChanged(int cnt);

        void onEmptyStateChanged(boolean empty);

        void onSelectionRequested();

        void onItemClicked(int location);
    }

    SafePhotoGridAdapter(@NonNull Activity activity, String type, @NonNull List<MediaFileInfo> fileList,
                         List<Integer> selected, PhotoGridListener listener, boolean readOnly) {
        // The given listener is captured by this wrapper and called on every callback, so it must
        // not be null when one fires.
        super(activity, type, fileList, selected, new PhotoGridAdapter.PhotoGridListener() {
            @Override
            public void onSelectionCountChanged(int cnt) {
                listener.onSelectionCountChanged(cnt);
            }

            @Override
            public void onEmptyStateChanged(boolean empty) {
                listener.onEmptyStateChanged(empty);
            }

            @Override
            public void onSelectionRequested() {
                listener.onSelectionRequested();
            }

            @Override
            public void onItemClicked(List<MediaFileInfo> files, int location) {
                // Only the position is passed on; the file list that the base adapter sends is not
                // forwarded.
                listener.onItemClicked(location);
            }
        }, readOnly);
    }
}
