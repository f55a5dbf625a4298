/*
 * Row holder for the white-list settings list; in the constructor, ButterKnife fills the icon,
 * name and checkbox fields from the row view.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationcleansetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.booster.powerful.tool.R;

class NotificationCleanSettingViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.d2)
    public ImageView mAppIcon;
    @BindView(R.id.d9)
    public TextView mAppName;
    @BindView(R.id.yl)
    public CheckBox mSwitchCompat;

    public NotificationCleanSettingViewHolder(View itemView) {
        super(itemView);
        // The @BindView fields stay null until this call, so it has to run before the holder is
        // bound.
        ButterKnife.bind(this, itemView);
    }
}
