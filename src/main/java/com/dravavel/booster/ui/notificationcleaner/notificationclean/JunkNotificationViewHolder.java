/*
 * Row holder for one junk notification: ButterKnife fills the icon, title, content and time views
 * from the item layout, and the whole row view is kept so the adapter can attach its click
 * handler.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.booster.powerful.tool.R;

class JunkNotificationViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.q4)
    public ImageView mNotificationIcon;
    @BindView(R.id.q_)
    public TextView mTitleView;

    @BindView(R.id.q0)
    public TextView mContentView;

    @BindView(R.id.q9)
    public TextView mNotificationTime;

    public View rootView;

    public JunkNotificationViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        ButterKnife.bind(this, itemView);
    }
}
