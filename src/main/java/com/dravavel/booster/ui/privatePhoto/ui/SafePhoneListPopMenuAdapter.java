/*
 * Supplies rows for the folder popup. Each row shows the last path segment of a MediaFolder, plus
 * a marker that is visible only on the row at folderIdx. Row taps are passed by adapter position
 * to the ItemClickListener set through setOnItemClickListener. With no listener, a tap is only
 * tracked.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.booster.utils.FileUtils;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.privatePhoto.MediaFolder;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

public class SafePhoneListPopMenuAdapter
    extends RecyclerView.Adapter<SafePhoneListPopMenuAdapter.FolderViewHolder> {
  private static final String TAG = StringDecoder.decode("");
  private Context mContext;
  private List<MediaFolder> list = new ArrayList<>();
  private ItemClickListener onItemClickListener;
  private int folderIdx;

  /**
   * A null context returns early, leaving the empty default list and a null context; getItemCount
   * then reports 0.
   */
  public SafePhoneListPopMenuAdapter(Context mContext, List<MediaFolder> list, int folderIdx) {

    if (mContext == null) {
      return;
    }
    this.mContext = mContext;
    this.folderIdx = folderIdx;
    this.list = list;
  }

  @Override
  public int getItemCount() {
    if (mContext == null) return 0;
    return list.size();
  }

  @Override
  public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
    String titleName = FileUtils.getLastSegment(list.get(position).path);
    // folderIdx is fixed at construction. For example, folderIdx 1 shows the cover only on the
    // second row, and that mark does not move while the popup is open.
    if (position == folderIdx) {
      holder.cover.setVisibility(View.VISIBLE);
    } else {
      holder.cover.setVisibility(View.GONE);
    }

    holder.name.setText(titleName);

    holder.itemView.setOnClickListener(
        v -> {
          Tracker.onClick(v);
          if (onItemClickListener != null) {
            // getAdapterPosition is read at click time instead of capturing position, so the index
            // stays correct if rows shift after binding.
            onItemClickListener.onItemClick(holder.getAdapterPosition());
          }
        });
  }

  @NonNull
  @Override
  public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.gw, parent, false);
    return new FolderViewHolder(view);
  }

  public void setOnItemClickListener(ItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  static class FolderViewHolder extends RecyclerView.ViewHolder {
    final ImageView cover;
    final TextView name;

    public FolderViewHolder(View itemView) {
      super(itemView);
      // views
      cover =
              itemView.findViewById(R.id.l4);
      name = itemView.findViewById(R.id.zx);
    }
  }

  /**
   * Receives the tapped row's position, which indexes the list given to the constructor.
   */
  public interface ItemClickListener {
    void onItemClick(int position);
  }
}
