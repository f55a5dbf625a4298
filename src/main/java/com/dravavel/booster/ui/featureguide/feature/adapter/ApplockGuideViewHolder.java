/*
 * Holds one grid tile's icon view and the frame around it, which the adapter resizes; the
 * constructor binds both fields from the item view.
 */
package com.dravavel.booster.ui.featureguide.feature.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.booster.powerful.tool.R;

public class ApplockGuideViewHolder extends RecyclerView.ViewHolder {

    /**
     * The icon id comes from Butter Knife's own R class, not the app's.
     */
    @BindView(butterknife.R.id.icon)
    public ImageView mAppIcon;
    @BindView(R.id.jj)
    public FrameLayout flWrapper;
    public ApplockGuideViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
