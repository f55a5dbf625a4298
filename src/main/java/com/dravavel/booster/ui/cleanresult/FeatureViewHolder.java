/*
 * Holds one feature row's title, content, icon and action views. ButterKnife.bind in the
 * constructor fills the four annotated fields from the row view, and FeatureGuideAdapter then
 * writes to them on each bind.
 */
package com.dravavel.booster.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

public class FeatureViewHolder extends RecyclerView.ViewHolder {


    @BindView(com.booster.powerful.tool.R.id.a1k)
    public TextView tvTitle;

    @BindView(com.booster.powerful.tool.R.id.a0z)
    public TextView tvContent;

    /**
     * This id comes from the imported butterknife.R, unlike the other three, which use the app's
     * R.
     */
    @BindView(R.id.icon)
    public ImageView mAppIcon;

    @BindView(com.booster.powerful.tool.R.id.a0v)
    public TextView tvAction;

    public FeatureViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
