/*
 * Binds JunkCleanActivity's toolbar and wrapper views by id, and clears them again in unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType fails when a
 * view is missing or has the wrong type. unbind nulls both fields and the stored target, and any
 * later unbind call throws IllegalStateException.
 */
package com.dravavel.booster.ui.junkclean;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class JunkCleanActivity_ViewBinding implements Unbinder {
    private JunkCleanActivity target;

    @UiThread
    public JunkCleanActivity_ViewBinding(JunkCleanActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JunkCleanActivity_ViewBinding(JunkCleanActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
        target.rlWrapper = Utils.findRequiredViewAsType(source, R.id.sy, StringDecoder.decode(""), RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JunkCleanActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // Clearing target before the fields ensures any repeated unbind fails at the check above
        // instead of touching the activity again.
        this.target = null;

        target.mToolbar = null;
        target.rlWrapper = null;
    }
}
