/*
 * Binds AppManagerDetailActivity's toolbar and floating action button by id and clears them on
 * unbind. The one-argument constructor roots the lookup at the window's decor view. A missing or
 * mistyped view throws from findRequiredViewAsType.
 */
package com.dravavel.booster.ui.appmanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AppManagerDetailActivity_ViewBinding implements Unbinder {
    private AppManagerDetailActivity target;

    @UiThread
    public AppManagerDetailActivity_ViewBinding(AppManagerDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppManagerDetailActivity_ViewBinding(AppManagerDetailActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.ie, StringDecoder.decode(""), Toolbar.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.j3, StringDecoder.decode(""), FloatingActionButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppManagerDetailActivity target = this.target;
        // target is nulled first, so a second unbind throws here.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mToolbar = null;
        target.fab = null;
    }
}
