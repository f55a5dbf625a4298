/*
 * Shows one group's photos in a grid, loading each thumbnail with Glide and drawing a selected or
 * unselected mark from the PhotoItem's own flag. Tapping the thumbnail opens
 * SimilarPhotoDetailActivity with the photo path as an extra, and tapping the mark flips the flag
 * and tells the registered OnPhotoSelectListener the signed size change. The adapter keeps the
 * list it was given rather than a copy, so flag changes are seen by anyone else holding those
 * PhotoItem objects.
 */
package com.dravavel.booster.vip.similarphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import photo.model.PhotoItem;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {

    private OnPhotoSelectListener onSelectListener;
    private boolean iSelectAll = false;
    private List<PhotoItem> photoList;

    private Context mContext;
    public PhotoListAdapter(Context context, List<PhotoItem> photoItems) {
        this.photoList = photoItems;
        this.mContext = context;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgPhoto,imgSelectPhoto;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.lo);
            imgSelectPhoto=itemView.findViewById(R.id.lj);
        }
    }

    /**
     * Flips the selection of the item at adapterPosition and updates the mark image in place
     * without a rebind. For example, a 2000000-byte photo that was selected reports -2000000, and
     * an unselected one reports 2000000.
     */
    private void imgSelect(ImageView view, int adapterPosition) {
        PhotoItem photoItem = photoList.get(adapterPosition);
        long fileSize = photoItem.getSize();

        // deselecting reports a negative size so listeners can subtract it
        if (photoItem.isSelected()) {
            view.setImageResource(R.drawable.nv);
            photoItem.setSelected(false);
            fileSize = -fileSize;
        } else {
            view.setImageResource(R.drawable.nx);
            photoItem.setSelected(true);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelect(view, adapterPosition, fileSize);
        }
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    public interface OnPhotoSelectListener {
        void onSelect(View view, int index, long size);
    }

    public void setOnSelectListener(OnPhotoSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Sets every item's flag to the same value and rebinds all rows. No listener is called, so
     * size totals kept elsewhere are not adjusted here.
     */
    public void setSelectAll(boolean iSelectAll) {
        this.iSelectAll = iSelectAll;
        for (PhotoItem photoItem : photoList) {
            photoItem.setSelected(iSelectAll);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        PhotoItem photoItem = photoList.get(position);
        Glide.with(mContext).load(photoList.get(position).getPath()).dontAnimate().into(holder.imgPhoto);
        if (photoItem.isSelected()) {
            holder.imgSelectPhoto.setImageResource(R.drawable.nx);
        } else {
            holder.imgSelectPhoto.setImageResource(R.drawable.nv);
        }

        holder.imgPhoto.setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(mContext, SimilarPhotoDetailActivity.class);
            String key = StringDecoder.decode("");
            // The path is read from the list when the tap happens, using the position captured at
            // bind time.
            intent.putExtra(key, photoList.get(position).getPath());
            mContext.startActivity(intent);
        });

        holder.imgSelectPhoto.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Uses the holder's position at click time rather than the bound position, so the
            // toggle follows the item if rows have moved.
            imgSelect(holder.imgSelectPhoto, holder.getAdapterPosition());
        });
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hf, parent, false);
        return new PhotoViewHolder(view);
    }
}
