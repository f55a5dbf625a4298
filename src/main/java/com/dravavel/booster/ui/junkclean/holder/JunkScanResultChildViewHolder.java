/*
 * View holder for one child row of the expandable junk-scan result list, holding an icon, a name,
 * a size label and a checkbox that ButterKnife binds when the holder is built.
 */
package com.dravavel.booster.ui.junkclean.holder;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.ui.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.booster.powerful.tool.R;

public class JunkScanResultChildViewHolder extends CheckableChildViewHolder {
    @BindView(R.id.mw)
    public ImageView mJunkIcon;

    @BindView(R.id.mx)
    public TextView mJunkName;

    @BindView(R.id.n1)
    public TextView mJunkSize;

    @BindView(R.id.g6)
    public AppCompatCheckBox mCheckBox;

    public JunkScanResultChildViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public Checkable getCheckable() {
        // Hands the bound checkbox to the checkable base class as this row's Checkable.
        return mCheckBox;
    }
}
