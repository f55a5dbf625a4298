/*
 * Looks up the four views of a FeatureViewHolder, assigns them to its public fields, and clears
 * them again on unbind. The constructor runs on the UI thread and must come before unbind. unbind
 * nulls the target reference first and then each field, so a second unbind finds no target and
 * throws IllegalStateException.
 */
package com.dravavel.booster.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;

public class FeatureViewHolder_ViewBinding implements Unbinder {
    private FeatureViewHolder target;

    @UiThread
    public FeatureViewHolder_ViewBinding(FeatureViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, so each of these four views must exist in the row layout.
        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, StringDecoder.decode(""), ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.booster.powerful.tool.R.id.a1k, StringDecoder.decode(""), TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, com.booster.powerful.tool.R.id.a0z, StringDecoder.decode(""), TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, com.booster.powerful.tool.R.id.a0v, StringDecoder.decode(""), TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureViewHolder target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mAppIcon = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvAction = null;
    }
}
