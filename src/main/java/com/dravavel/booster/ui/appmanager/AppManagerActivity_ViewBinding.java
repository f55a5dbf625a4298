/*
 * Binds AppManagerActivity's toolbar, progress bar, uninstall button and its label to views, and
 * releases them again. The one-argument constructor uses the window's decor view as the lookup
 * root, which is the root ButterKnife.bind(activity) uses. Every id is required, so the lookup
 * throws when the layout lacks one. unbind nulls the fields and fails if called twice.
 */
package com.dravavel.booster.ui.appmanager;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class AppManagerActivity_ViewBinding implements Unbinder {
    private AppManagerActivity target;

    @UiThread
    public AppManagerActivity_ViewBinding(AppManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.rd, StringDecoder.decode(""), ProgressBar.class);
        // Taken as a plain View with no cast, matching the field's type.
        target.unInstallBtn = Utils.findRequiredView(source, R.id.a2n, StringDecoder.decode(""));
        target.unInstallSizeTv = Utils.findRequiredViewAsType(source, R.id.a2p, StringDecoder.decode(""), TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppManagerActivity target = this.target;
        // target is cleared just below, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mToolbar = null;
        target.progressBar = null;
        target.unInstallBtn = null;
        target.unInstallSizeTv = null;
    }
}
