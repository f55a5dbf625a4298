/*
 * Holds the views of one row in the scan-progress list: a category icon, a title, a done image and
 * a progress bar.
 */
package com.dravavel.booster.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.booster.powerful.tool.R;

public class JunkScanViewHolder extends RecyclerView.ViewHolder {

    public @BindView(R.id.icon)
    ImageView mAppIcon;
    public @BindView(R.id.title)
    TextView mTitle;
    public @BindView(com.booster.powerful.tool.R.id.a4_)
    ImageView mYesImage;
    public @BindView(com.booster.powerful.tool.R.id.rd)
    ProgressBar mProgressBar;


    public JunkScanViewHolder(View itemView) {
        super(itemView);
        // Fills the four annotated fields from itemView; the adapter writes to all of them on
        // every bind.
        ButterKnife.bind(this,itemView);
    }
}
