/*
 * Wraps the inflated VIP row view for type 2 entries and keeps no view fields.
 */
package com.dravavel.booster.ui.cleanresult;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FeatureVipViewHolder extends RecyclerView.ViewHolder {

    public FeatureVipViewHolder(View view) {
        super(view);
    }

}
