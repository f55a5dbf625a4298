/*
 * Header row of a junk scan result group. ButterKnife binds its fields from the layout in the
 * constructor, and expanding or collapsing only turns the arrow.
 */
package com.dravavel.booster.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.ui.expandablerecyclerview.viewholders.GroupViewHolder;
import com.booster.powerful.tool.R;

public class JunkScanResultGroupViewHolder extends GroupViewHolder {
    @BindView(R.id.dl)
    public ImageView mArrow;

    @BindView(R.id.n3)
    public TextView mJunkTypeName;

    @BindView(R.id.mv)
    public TextView mJunkItemCount;

    @BindView(R.id.a0j)
    public TextView mTotalSize;

    @BindView(R.id.g6)
    public AppCompatCheckBox mCheckBox;

    public JunkScanResultGroupViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void expand() {
        // Half a turn points the arrow the other way while the group is open; collapse turns it
        // back to 0 degrees.
        mArrow.setRotation(180);
    }

    @Override
    public void collapse() {
        mArrow.setRotation(0);
    }
}
