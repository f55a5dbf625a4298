/*
 * Holds the views of one clipboard history row: a selection check box, the clip text and its time.
 * The constructor binds the three annotated fields to views found inside the row view through
 * ButterKnife.
 */
package com.dravavel.booster.ui.clipboardmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.booster.powerful.tool.R;

public class ClipboardDataHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.mr)
    public CheckBox iv_select;
    @BindView(R.id.a1v)
    public TextView tv_clipText;
    @BindView(R.id.a2h)
    public TextView tv_time;

    public ClipboardDataHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
