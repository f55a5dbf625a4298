/*
 * Row holder that, once built, fills its bound container through AdLoader and makes the whole row
 * visible from the onAdShow callback.
 */
package com.dravavel.booster.vip.autosecurity.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.settings2.AdLoader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class SecurityAdViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ni)
    public LinearLayout mAdContainer;

    public SecurityAdViewHolder(View itemView) {
        super(itemView);
        // Binding must come first, because loadAd reads mAdContainer and its context right after.
        ButterKnife.bind(this, itemView);
        AdLoader.loadAd(mAdContainer.getContext(), mAdContainer, StringDecoder.decode(""), 10, new AdLoader.AdListener() {
            @Override
            public void onAdShow() {
                itemView.setVisibility(View.VISIBLE);
            }
        });
    }
}
