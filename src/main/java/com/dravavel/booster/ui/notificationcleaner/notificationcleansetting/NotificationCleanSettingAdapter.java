/*
 * RecyclerView adapter for the white-list settings. It keeps its own copy of the app entries and
 * binds each row's label, icon and checkbox from the entry's ApplicationInfo. When a checkbox is
 * clicked, the new state is written both to the entry and to NotificationAppManager. setWhiteInfos
 * replaces the whole list and redraws every row.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationcleansetting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.booster.data.db.model.notificationcleaner.NotificationAppInfo;
import com.dravavel.booster.data.db.model.notificationcleaner.NotificationAppManager;
import com.booster.powerful.tool.R;
import com.bytedance.applog.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;

public class NotificationCleanSettingAdapter extends RecyclerView.Adapter<NotificationCleanSettingViewHolder> {

    /**
     * This list is owned by the adapter; setWhiteInfos copies entries into it, so later changes to
     * the caller's list are not shown.
     */
    private List<NotificationAppInfo> mWhiteBoxInfos = new ArrayList<>();
    private PackageManager packageManager;
    private NotificationAppManager whitAppManager;

    public NotificationCleanSettingAdapter(Context context) {
        packageManager = context.getPackageManager();
        whitAppManager = new NotificationAppManager(context);
    }

    /**
     * Reads the checkbox after the click has toggled it: checked marks the app white, unchecked
     * clears it, both in memory and in the manager.
     */
    public void changeItemLockStatus(CheckBox checkBox, NotificationAppInfo info) {
        if (checkBox.isChecked()) {
            // Checked and white status changed
            info.setIsWhite(true);
            whitAppManager.setWhiteListed(info.getPackageName(), true);
        } else {
            // Not checked and white status changed
            info.setIsWhite(false);
            whitAppManager.setWhiteListed(info.getPackageName(), false);
        }
    }

    @Override
    public int getItemCount() {
        return mWhiteBoxInfos.size();
    }

    public void setWhiteInfos(List<NotificationAppInfo> boxInfos) {
        mWhiteBoxInfos.clear();
        mWhiteBoxInfos.addAll(boxInfos);
        // The whole list changes at once, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final NotificationCleanSettingViewHolder holder, int position) {
        final NotificationAppInfo info = mWhiteBoxInfos.get(position);
        // The listener is set again on every bind because holders are recycled, and it captures
        // this position's entry so a click updates the right app.
        holder.mSwitchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                changeItemLockStatus(holder.mSwitchCompat, info);
            }
        });
        // This relies on each entry having its ApplicationInfo set before it reaches the adapter.
        holder.mAppName.setText(packageManager.getApplicationLabel(info.getAppInfo()));
        // setChecked does not fire the OnClickListener, so binding a row never writes white-list
        // state.
        holder.mSwitchCompat.setChecked(info.isWhite());
        final ApplicationInfo applicationInfo = info.getAppInfo();
        holder.mAppIcon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
    }

    @Override
    public NotificationCleanSettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ei, viewGroup, false);
        return new NotificationCleanSettingViewHolder(v);
    }
}
