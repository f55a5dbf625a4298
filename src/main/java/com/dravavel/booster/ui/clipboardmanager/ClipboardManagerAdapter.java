/*
 * Shows clipboard entries as rows with a check box, the text and a formatted creation time, and
 * tracks which rows are checked in a boolean array parallel to the list. Row taps and check box
 * taps are reported to a ClipboardSelectionListener; a check box tap flips its array entry and
 * passes the whole array back. deleteSelectData deletes the checked entries but leaves the list
 * and the array as they are. The caller must then supply a new list through setData, which also
 * clears every selection.
 */
package com.dravavel.booster.ui.clipboardmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.db.model.security.ClipboardData;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClipboardManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ClipboardData> mClipDataList;
    private Context mContext;
    private ClipboardSelectionListener mListener;
    /**
     * One flag per list position; its length is set from the list size in the constructor and in
     * setData.
     */
    private boolean[] mSelectArr;

    public ClipboardManagerAdapter(Context context, List<ClipboardData> list,
                                   ClipboardSelectionListener listener) {
        mContext = context;
        mClipDataList = list;
        mSelectArr = new boolean[list.size()];
        mListener = listener;
    }

    private void setSelectStatus(ClipboardDataHolder holder, boolean isSelect) {
        holder.iv_select.setChecked(isSelect);
    }

    /**
     * This only deletes the stored entries; no row leaves the adapter until setData is given a new
     * list.
     */
    public void deleteSelectData() {
        for (int i = 0; i < mSelectArr.length; i++) {
            if (mSelectArr[i]) {
                mClipDataList.get(i).delete();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mClipDataList != null ? mClipDataList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ClipboardDataHolder dataHolder = (ClipboardDataHolder) holder;
        setSelectStatus(dataHolder, mSelectArr[position]);
        String clip = mClipDataList.get(position).getData();
        dataHolder.tv_clipText.setText(clip);
        // The listener captures this bind's position; notifyDataSetChanged makes RecyclerView bind
        // the rows again, which sets fresh listeners.
        dataHolder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (mListener != null) {
                mListener.onContentClick(position);
            }
        });
        // A new formatter is built for every bound row, from the decoded pattern.
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        Date date = new Date(mClipDataList.get(position).getCreateTime());
        String timeStr = format.format(date);
        dataHolder.tv_time.setText(timeStr);
        dataHolder.iv_select.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Example: tapping row 1 of three unchecked rows makes the array {false, true, false},
            // and the activity counts one selection.
            mSelectArr[position] = !mSelectArr[position];
            setSelectStatus(dataHolder, mSelectArr[position]);
            if (mListener != null) {
                mListener.onItemSelectChanged(mSelectArr);
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ClipboardDataHolder holder = new ClipboardDataHolder(inflater.inflate(R.layout.ea,
                parent, false));
        return holder;
    }

    public void setData(List<ClipboardData> list) {
        mClipDataList = list;
        mSelectArr = new boolean[list.size()];
        notifyDataSetChanged();
    }

    /**
     * Sets every flag, redraws all rows, then reports the array so that the activity's count label
     * and delete button follow the change.
     */
    public void setSelectAll(boolean isSelectAll) {
        for (int i = 0; i < mSelectArr.length; i++) {
            mSelectArr[i] = isSelectAll;
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onItemSelectChanged(mSelectArr);
        }
    }

    /**
     * Notify events to Activity
     */
    public interface ClipboardSelectionListener {
        /**
         * The user clicks on an item to modify the selection status of the
         * selection box
         */
        void onItemSelectChanged(boolean[] array);

        /**
         * The user clicks on an item's content
         */
        void onContentClick(int pos);
    }
}
