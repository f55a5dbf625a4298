/*
 * Shows media files as a grid of thumbnails loaded with Glide and tracks which items the user has
 * picked, keyed by adapter position. The owning screen drives it through updateData, removeFiles,
 * setSelectionMode, selectAll and deselectAll, and reads the picks back with getSelectedFiles.
 * Each of these clears or changes the shared position set and then rebinds every row. Taps and
 * long presses go up to the host through PhotoGridListener; in editable selection mode, taps
 * toggle the picked state directly in the bound holder instead. Because selection is stored as
 * positions, both methods that change the list clear it first, so no recorded index ends up
 * pointing at a different file.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.privatePhoto.MediaFileInfo;
import com.booster.powerful.tool.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PhotoGridAdapter extends RecyclerView.Adapter {
    /**
     * When true, taps never toggle selection, even in selection mode; they open the item through
     * onItemClicked instead.
     */
    private boolean readOnly;

    /**
     * Callbacks to the hosting screen. Every call site checks the listener for null, so a null
     * listener simply silences them.
     */
    public interface PhotoGridListener {
        void onSelectionCountChanged(int cnt);

        void onEmptyStateChanged(boolean empty);

        void onSelectionRequested();

        void onItemClicked(List<MediaFileInfo> files, int location);
    }

    private boolean selectionMode;
    /**
     * Holds positions into mediaFiles, not file identities, so entries only mean something for the
     * list they were recorded against; removeFiles and updateData clear the set for that reason.
     */
    private Set<Integer> selectedPositions;
    private List<MediaFileInfo> mediaFiles;
    private String type;
    private Activity activity;
    private PhotoGridListener listener;

    /**
     * Holds the thumbnail, the overlay drawn over checked items, the checkbox and the badge view
     * from the h1 item layout.
     */
    final class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View checkedOverlay;
        CheckBox checkBox;
        AppCompatImageView videoIcon;

        PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ut);
            checkedOverlay = itemView.findViewById(R.id.uv);
            checkBox = itemView.findViewById(R.id.uu);
            videoIcon = itemView.findViewById(R.id.uw);
        }
    }

    PhotoGridAdapter(@NonNull Activity activity, String type,
                     @NonNull List<MediaFileInfo> fileList,
                     List<Integer> selected,
                     PhotoGridListener listener,
                     boolean readOnly) {
        this.readOnly = readOnly;
        this.activity = activity;
        this.type = type;
        // Copied, so later removals here do not change the caller's list.
        this.mediaFiles = new ArrayList<>(fileList);
        // A null selection starts empty; duplicate positions in the given list collapse into one
        // entry in the set.
        if (selected != null) {
            this.selectedPositions = new HashSet<>(selected);
        } else {
            this.selectedPositions = new HashSet<>();
        }
        this.listener = listener;
    }

    /**
     * Remove files from this adaptors and clear the selection.
     *
     * @param fileList 需要删除的文件列表
     */
    public final void removeFiles(@NonNull List<MediaFileInfo> fileList) {
        // Cleared before removal because the remaining files shift to new positions. For example,
        // removing position 1 of 3 moves the old position 2 to position 1.
        selectedPositions.clear();
        for (int i = 0; i < fileList.size(); i++) {
            // removeAll drops every element of fileList that it finds in mediaFiles, matching by
            // equals.
            mediaFiles.removeAll(fileList);
        }

        // Passes false to onEmptyStateChanged when no files remain and true otherwise; updateData
        // uses the same convention.
        if (mediaFiles.isEmpty()) {
            if (null != listener) {
                this.listener.onEmptyStateChanged(false);
            }
        } else {
            if (null != listener) {
                this.listener.onEmptyStateChanged(true);
            }
        }
        // A full rebind, so every holder redraws its thumbnail, its checkbox and its click
        // closures for its new position.
        this.notifyDataSetChanged();
    }

    public final void updateData(@NonNull List<MediaFileInfo> files) {
        selectedPositions.clear();

        // Replaces the list rather than changing it in place, so the caller's list stays separate
        // from this one.
        mediaFiles = new ArrayList<>(files);
        if (mediaFiles.isEmpty()) {
            if (null != listener) {
                this.listener.onEmptyStateChanged(false);
            }
        } else {
            if (null != listener) {
                this.listener.onEmptyStateChanged(true);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoViewHolder) {
            final PhotoViewHolder h = (PhotoViewHolder) holder;


            // clear data.
            h.imageView.setVisibility(View.GONE);
            // Holders are recycled, so the previous item's image, overlay, checkbox and badge are
            // reset before this position is drawn.
            h.imageView.setImageDrawable(null);
            h.checkedOverlay.setVisibility(View.GONE);
            h.checkBox.setVisibility(View.GONE);
            h.videoIcon.setVisibility(View.GONE);

            h.imageView.setVisibility(View.VISIBLE);

            // Glide loads the file path asynchronously into the view and caches both the original
            // and the resized image on disk.
            Glide.with(activity).
                    load(mediaFiles.get(position).path).
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(h.imageView);

            // The badge is shown only when the adapter's type equals this decoded constant;
            // otherwise it stays hidden from the reset above.
            if (TextUtils.equals(type, StringDecoder.decode(""))) {
                h.videoIcon.setVisibility(View.VISIBLE);

            }

            // Outside selection mode, the checkbox and overlay stay hidden. Inside it, both mirror
            // whether this position is in selectedPositions.
            if (selectionMode) {
                h.checkBox.setVisibility(View.VISIBLE);
                if (selectedPositions.contains(position)) {
                    h.checkBox.setChecked(true);
                    h.checkedOverlay.setVisibility(View.VISIBLE);
                } else {
                    h.checkBox.setChecked(false);
                    h.checkedOverlay.setVisibility(View.GONE);
                }
            }

            // Listeners are rebound on every bind because they capture this position and the
            // current mode.
            bindItemListeners(h, position);
        }
    }

    /**
     * Picks one of two listener sets. In editable selection mode, taps on the image or the
     * checkbox toggle the position. Otherwise, taps open the item and a long press asks the host
     * to start selecting.
     */
    private void bindItemListeners(@NonNull final PhotoViewHolder holder, final int position) {
        if (selectionMode && !readOnly) {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    if (selectedPositions.contains(position)) {
                        // position autoboxes to Integer here, because Set only offers
                        // remove(Object).
                        selectedPositions.remove(position);
                        holder.checkBox.setChecked(false);
                        holder.checkedOverlay.setVisibility(View.GONE);
                    } else {
                        // The holder is updated in place rather than rebound, and the new count
                        // goes to the listener; picking a third item sends 3.
                        selectedPositions.add(position);
                        holder.checkBox.setChecked(true);
                        holder.checkedOverlay.setVisibility(View.VISIBLE);
                    }
                    if (null != listener) {
                        listener.onSelectionCountChanged(selectedPositions.size());
                    }
                }
            });
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    if (selectedPositions.contains(position)) {
                        selectedPositions.remove(position);
                        holder.checkBox.setChecked(false);
                        holder.checkedOverlay.setVisibility(View.GONE);
                    } else {
                        selectedPositions.add(position);
                        holder.checkBox.setChecked(true);
                        holder.checkedOverlay.setVisibility(View.VISIBLE);
                    }
                    if (null != listener) {
                        listener.onSelectionCountChanged(selectedPositions.size());
                    }
                }
            });
        } else {
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    if (null != listener) {
                        // Hands over the adapter's own list, so the receiver sees any later
                        // removals made here.
                        listener.onItemClicked(mediaFiles, position);
                    }
                }
            });
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    if (null != listener) {
                        listener.onItemClicked(mediaFiles, position);
                    }
                }
            });
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (null != listener) {
                        listener.onSelectionRequested();
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every item uses the same h1 layout; viewType is ignored.
        View inflate = View.inflate(activity, R.layout.h1, null);
        return new PhotoViewHolder(inflate);
    }


    @Override
    public int getItemCount() {
        return mediaFiles.size();
    }

    /**
     * Turning the mode off also drops all picks. Either way, every row rebinds so the checkboxes
     * appear or disappear.
     */
    public void setSelectionMode(boolean enable) {
        selectionMode = enable;
        if (!enable) {
            selectedPositions.clear();
        }
        this.notifyDataSetChanged();
    }

    public void selectAll() {
        // Adds every position from 0 to size-1; three files give {0, 1, 2} and a reported count of
        // 3.
        for (int i = 0; i < mediaFiles.size(); i++) {
            selectedPositions.add(i);
        }
        onSelectionChanged();
    }

    public void deselectAll() {
        selectedPositions.clear();
        onSelectionChanged();
    }

    /**
     * Shared tail of selectAll and deselectAll: it reports the new count, then redraws all rows to
     * match.
     */
    private void onSelectionChanged() {
        if (null != listener) {
            listener.onSelectionCountChanged(selectedPositions.size());
        }
        this.notifyDataSetChanged();
    }

    /**
     * Returns the files in the set's iteration order, not in grid or tap order. Each position must
     * still be valid for mediaFiles, which holds because list changes clear the set.
     */
    public final List<MediaFileInfo> getSelectedFiles() {
        List<MediaFileInfo> ret = new ArrayList<>();
        for (Integer i : selectedPositions) {
            ret.add(mediaFiles.get(i));
        }

        return ret;
    }
}
