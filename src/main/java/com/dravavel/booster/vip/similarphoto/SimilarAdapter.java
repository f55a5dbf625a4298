/*
 * Lists photo groups one row each, with a four-column PhotoListAdapter nested in every row and two
 * labels showing how many of the group's photos are selected and their total size. The counts are
 * recomputed from the PhotoItem flags each time they are asked for, not cached. When a photo is
 * tapped in a nested grid, the row labels are refreshed and the signed size change is passed on to
 * the OnSizeChangeListener.
 */
package com.dravavel.booster.vip.similarphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.model.PhotoGroup;
import photo.model.PhotoItem;

import com.booster.powerful.tool.R;

import java.util.ArrayList;
import java.util.List;

public class SimilarAdapter extends RecyclerView.Adapter<SimilarAdapter.SimilarHolder> {
    private List<PhotoGroup> photoGroupList = new ArrayList<>();
    private List<PhotoItem> photoList = new ArrayList<>();
    private List<String> filePath = new ArrayList<>();
    private OnSizeChangeListener photoSelectListener;
    private Context mContext;

    public SimilarAdapter(Context context, List<PhotoGroup> photoSets) {
        this.mContext = context;
        this.photoGroupList = photoSets;
    }

    @Override
    public int getItemCount() {
        return photoGroupList.size();
    }

    /**
     * Sums the sizes of every selected photo in all groups; an empty group list gives 0.
     */
    public long getSelectAllSize() {
        long size = 0;
        for (int i = 0; i < photoGroupList.size(); i++) {
            List<PhotoItem> photos = photoGroupList.get(i).getPhotos();
            for (int j = 0; j < photos.size(); j++) {
                if (photos.get(j).isSelected()) {
                    size += photos.get(j).getSize();
                }
            }
        }
        return size;
    }

    /**
     * Sum of the selected photo sizes for one group; position must be a valid group index.
     */
    public long getSelectPhotoSize(int position) {
        List<PhotoItem> photoItems = photoGroupList.get(position).getPhotos();
        long selectPhotoSize = 0;
        for (int index = 0; index < photoItems.size(); index++) {
            if (photoItems.get(index).isSelected()) {
                selectPhotoSize += photoItems.get(index).getSize();
            }
        }
        return selectPhotoSize;
    }

    /**
     * Adds up the sizes of every photo in the group except the last one, whatever their flags. A
     * group with sizes 100, 200 and 300 gives 300, and a group with one photo or none gives 0.
     */
    public long getSelectPhotoSizeTemp(int position) {
        List<PhotoItem> photoItems = photoGroupList.get(position).getPhotos();
        long size = 0;
        for (int index = 0; index < photoItems.size() - 1; index++) {
            size += photoItems.get(index).getSize();
        }
        return size;
    }

    /**
     * Counts the selected photos in one group; the count is the format argument for the row label.
     */
    public int getSelectSize(int position) {
        List<PhotoItem> photoItems = photoGroupList.get(position).getPhotos();
        int selectSize = 0;
        for (int j = 0; j < photoItems.size(); j++) {
            if (photoItems.get(j).isSelected()) {
                selectSize += 1;
            }
        }
        return selectSize;
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(long fileSize);
    }

    public void setPhotoSelectListener(OnSizeChangeListener photoSelectListener) {
        this.photoSelectListener = photoSelectListener;
    }

    public static class SimilarHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tvSimilarSize, tvImgSize;

        public SimilarHolder(@NonNull View itemView) {
            super(itemView);

            tvImgSize = itemView.findViewById(R.id.a22);
            tvSimilarSize = itemView.findViewById(R.id.a2_);
            recyclerView = itemView.findViewById(R.id.s3);
        }
    }

    @SuppressLint({"StringFormatInvalid", "RecyclerView"})
    @Override
    public void onBindViewHolder(@NonNull SimilarHolder holder, int position) {
        // Each bind makes a new inner adapter and grid manager over the group's own list, so a
        // rebind redraws the marks from the current flags.
        photoList = photoGroupList.get(position).getPhotos();
        PhotoListAdapter adapter = new PhotoListAdapter(mContext, photoList);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        holder.recyclerView.setLayoutManager(manager);
        holder.recyclerView.setAdapter(adapter);

        // The callback ignores view and index and recomputes both labels from the flags, using the
        // position captured at this bind.
        adapter.setOnSelectListener((view, index, size) -> {
            holder.tvSimilarSize.setText(mContext.getResources().getString(R.string.qn, getSelectSize(position)));
            holder.tvImgSize.setText(FileUtils.formatSize(getSelectPhotoSize(position)));

            if (photoSelectListener != null) {
                photoSelectListener.onSizeChanged(size);
            }
        });
        // The labels are also set at bind time, before any tap.
        int selectSize = getSelectSize(position);
        holder.tvSimilarSize.setText(mContext.getResources().getString(R.string.qn, selectSize));
        holder.tvImgSize.setText(FileUtils.formatSize(getSelectPhotoSize(position)));
    }

    @NonNull
    @Override
    public SimilarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.he, parent, false);
        return new SimilarHolder(view);
    }
}
