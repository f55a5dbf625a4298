/*
 * Feeds the scan-progress list with one row per junk category and switches a row from the progress
 * bar to the done image when its category finishes. The constructor fixes the categories and their
 * order. onScanCompleted marks the matching entry scanned and asks RecyclerView to rebind just
 * that row. onBindViewHolder reads the scanned flag to choose which indicator is visible.
 */
package com.dravavel.booster.ui.junkclean.junkscan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.Logger;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.data.junk.base.JunkType;
import com.dravavel.booster.ui.junkclean.holder.JunkScanViewHolder;
import com.dravavel.booster.ui.junkclean.item.JunkScanInfo;
import com.booster.powerful.tool.R;

import java.util.LinkedList;
import java.util.List;

public class JunkScanAdapter extends RecyclerView.Adapter {

    private static final String TAG = "JunkScanAdapter";

    private List<JunkScanInfo> scanInfoList;

    public JunkScanAdapter() {
        // Seven categories in a fixed display order, each starting unscanned; their list positions
        // are the row positions that onScanCompleted finds and refreshes.
        scanInfoList = new LinkedList<>();
        scanInfoList.add(new JunkScanInfo(JunkType.APP_CACHE, R.string.th, R.mipmap.av));
        scanInfoList.add(new JunkScanInfo(JunkType.APP_RESIDUAL, R.string.bx, R.mipmap.z));
        scanInfoList.add(new JunkScanInfo(JunkType.AD_CACHE, R.string.az, R.mipmap.v));
        scanInfoList.add(new JunkScanInfo(JunkType.OBSOLETE_APK, R.string.fc, R.mipmap.ah));
        scanInfoList.add(new JunkScanInfo(JunkType.GALLERY_THUMB, R.string.s5, R.mipmap.al));
        scanInfoList.add(new JunkScanInfo(JunkType.TMP_LOG, R.string.tv, R.mipmap.aw));
        scanInfoList.add(new JunkScanInfo(JunkType.MEMORY_JUNK, R.string.o3, R.mipmap.p));
    }

    @Override
    public int getItemCount() {
        return scanInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates JunkScanViewHolder.
        JunkScanViewHolder holder = (JunkScanViewHolder) viewHolder;
        JunkScanInfo scanInfo = scanInfoList.get(i);
        holder.mAppIcon.setImageResource(scanInfo.iconResId);
        holder.mTitle.setText(scanInfo.titleResId);
        if (scanInfo.scanned) {
            // INVISIBLE rather than GONE keeps the indicator's space, so the row does not shift
            // when the progress bar gives way to the done image.
            holder.mProgressBar.setVisibility(View.INVISIBLE);
            holder.mYesImage.setVisibility(View.VISIBLE);
        } else {
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mYesImage.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new JunkScanViewHolder(inflater.inflate(R.layout.ek, viewGroup, false));
    }

    public void onScanCompleted(JunkType type) {
        int i = 0;
        // Linear search for the first entry of this type; for AD_CACHE it stops at i = 2 and marks
        // that row scanned.
        for (; i < scanInfoList.size(); i++) {
            JunkScanInfo scanInfo = scanInfoList.get(i);
            if (scanInfo.type == type){
                scanInfo.scanned = true;
                break;
            }
        }
        Logger.d(TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + type.name());
        // A non-null payload makes this a partial change, so the default item animator rebinds the
        // existing holder instead of cross-fading a new one.
        notifyItemChanged(i, new Object()); // 只是刷新正在扫描的图标
    }
}
