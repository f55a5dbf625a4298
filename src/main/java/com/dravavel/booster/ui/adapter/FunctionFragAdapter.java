/*
 * Shows feature items in a RecyclerView, each row an icon and a title, and forwards row taps to
 * one registered listener. The constructor stores the context and the list. getItemCount sizes the
 * view from that list. onCreateViewHolder inflates each row, and onBindViewHolder fills it from
 * the same list. Each tap goes first to the click tracker and then, if one is set, to the listener
 * with the row's position.
 */
package com.dravavel.booster.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

import app.model.FeatureItem;

public class FunctionFragAdapter extends RecyclerView.Adapter{

    private static final String TAG = StringDecoder.decode("");
    private Context mContext;
    private List<FeatureItem> list = new ArrayList<>();

    private FunctionFragAdapter.OnItemClickListener onItemClickListener;

    /**
     * With a null context nothing is stored, so the list stays the empty default and getItemCount
     * reports no rows.
     */
    public FunctionFragAdapter(Context context, List<FeatureItem> list) {
        if (context == null)
            return;
        mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        if (mContext == null)
            return 0;
        else
            return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FunctionViewHolder
        // instances.
        FunctionViewHolder mHolder = (FunctionViewHolder) holder;
        mHolder.titleView.setText(list.get(position).getTitle());
        mHolder.iconView.setImageResource(list.get(position).getIconRes());
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets clicks; the position is the one captured at bind time.
        mHolder.itemView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FunctionFragAdapter.FunctionViewHolder(inflater.inflate(R.layout.e4, parent, false));
    }
    /**
     * Only one listener is kept; a later call replaces the earlier one, and null stops taps being
     * forwarded.
     */
    public void setOnItemClickListener(FunctionFragAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    // 此为回调接口
    public interface OnItemClickListener {
        /**
         * item的点击回调
         * @param item  被点击的item视图
         * @param position  点击第几个item
         */
        void onItemClick(View item, int position);

    }
    static class FunctionViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView titleView;
        final ImageView actionView;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.d2);
            titleView = itemView.findViewById(butterknife.R.id.title);
            actionView = itemView.findViewById(R.id.a3a);
        }
    }
}
