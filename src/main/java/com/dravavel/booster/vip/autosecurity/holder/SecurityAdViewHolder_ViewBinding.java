/*
 * Binds and releases the container field of SecurityAdViewHolder: the constructor looks up a
 * required view in the given source and stores it on the target, and unbind clears both the stored
 * target and that field.
 */
package com.dravavel.booster.vip.autosecurity.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class SecurityAdViewHolder_ViewBinding implements Unbinder {
    private SecurityAdViewHolder target;

    @UiThread
    public SecurityAdViewHolder_ViewBinding(SecurityAdViewHolder target, View source) {
        this.target = target;

        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ni, StringDecoder.decode(""), LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityAdViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mAdContainer = null;
    }
}
