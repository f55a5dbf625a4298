/*
 * Feeds a grid of square app-icon tiles from a list of ApplicationInfo, drawing a null entry as a
 * fixed placeholder icon. Each bind resizes its tile to a fifth of the screen width left after
 * margins. updateData and clear replace the contents and redraw every item.
 */
package com.dravavel.booster.ui.featureguide.feature.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.utils.DeviceUtils;
import com.booster.powerful.tool.R;

import java.util.LinkedList;
import java.util.List;

public class ApplockAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ApplockAdapter";

    private List<ApplicationInfo> scanInfoList;
    private PackageManager mPackageManager;

    public ApplockAdapter(Context context, List<ApplicationInfo> scanInfos) {
        // Copies the caller's list, so later changes to that list do not reach the adapter.
        scanInfoList = new LinkedList<>();
        scanInfoList.clear();
        scanInfoList.addAll(scanInfos);
        // Taken from the constructor's context and used on every bind to load icons.
        mPackageManager = context.getPackageManager();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ApplockGuideViewHolder(inflater.inflate(R.layout.bx, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ApplockGuideViewHolder vh = (ApplockGuideViewHolder) holder;
        ApplicationInfo caches = scanInfoList.get(position);
        // Sizing runs on each bind, so a recycled tile always gets the current width.
        adjustItemViewSize(vh, vh.flWrapper.getContext());
        if(caches!=null) {
            vh.mAppIcon.setImageDrawable(mPackageManager.getApplicationIcon(caches));
        }else{
            ImageView mAppIcon = vh.mAppIcon;
            // A null entry, such as the one getAppsData appends, gets the placeholder drawable
            // instead of an app icon.
            mAppIcon.setImageDrawable(mAppIcon.getContext().getResources().getDrawable(R.drawable.jr));
        }
    }

    @Override
    public int getItemCount() {
        return scanInfoList.size();
    }

    /**
     * Replaces all items and redraws the whole grid; the adapter keeps its own list, not the
     * caller's.
     */
    public void updateData(List<ApplicationInfo> cacheInfos) {
        scanInfoList.clear();
        scanInfoList.addAll(cacheInfos);
        notifyDataSetChanged();
    }

    private void adjustItemViewSize(ApplockGuideViewHolder vh, Context context) {
        // The service object is cast to WindowManager to read the display's current pixel width.
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("FgABBgAY"));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int marginSize = DeviceUtils.dpToPx(context, 4.0F);
        int leftMargin = DeviceUtils.dpToPx(context, 104.0F);
        // five square items per row, each with margins on both sides
        int itemSize = (outMetrics.widthPixels - marginSize * 10 - leftMargin) / 5;
        ViewGroup.LayoutParams layoutParams = vh.flWrapper.getLayoutParams();
        // Width and height get the same value, so each tile is square.
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        vh.flWrapper.setLayoutParams(layoutParams);
    }

    /**
     * Empties the grid and redraws it.
     */
    public void clear() {
        scanInfoList.clear();
        notifyDataSetChanged();
    }
}
