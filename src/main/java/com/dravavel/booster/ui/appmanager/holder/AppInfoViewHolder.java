package com.dravavel.booster.ui.appmanager.holder;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import core.apps.AppEntry;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.booster.powerful.tool.R;

public class AppInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.d2)
    public ImageView mAppIcon;
    @BindView(R.id.d9)
    public TextView mTitle;
    @BindView(R.id.d1)
    public TextView mDate;
    @BindView(R.id.dd)
    public TextView mSize;
    @BindView(R.id.rd)
    public ProgressBar mProgressBar;
    @BindView(R.id.dc)
    public AppCompatCheckBox checkBox;

    public AppEntry entry;

    public AppInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void updateSizeText(CharSequence invalidSizeStr) {
        if (entry.sizeText != null) {
            SpannableString ss = new SpannableString(entry.sizeText);
            mSize.setText(ss);
        } else {
            // -1 marks a size that could not be computed
            if (entry.size == -1L) {
                mSize.setText(invalidSizeStr);
            }
        }
    }
}
