/*
 * Binds AppDetailFragment's view fields to views under a given root and clears them again. The
 * constructor looks up each view by id and casts it to the field's type.
 * Utils.findRequiredViewAsType throws if a view is missing or of the wrong type, so the layout
 * must contain every id. unbind drops the references so the fragment holds no views once it is
 * unbound.
 */
package com.dravavel.booster.ui.appmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class AppDetailFragment_ViewBinding implements Unbinder {
    private AppDetailFragment target;

    @UiThread
    public AppDetailFragment_ViewBinding(AppDetailFragment target, View source) {
        this.target = target;

        target.iconImage = Utils.findRequiredViewAsType(source, R.id.d2, StringDecoder.decode(""), ImageView.class);
        target.appNameView = Utils.findRequiredViewAsType(source, R.id.d9, StringDecoder.decode(""), TextView.class);
        target.versionView = Utils.findRequiredViewAsType(source, R.id.df, StringDecoder.decode(""), TextView.class);
        target.sizeView = Utils.findRequiredViewAsType(source, R.id.dd, StringDecoder.decode(""), TextView.class);
        target.packageView = Utils.findRequiredViewAsType(source, R.id.da, StringDecoder.decode(""), TextView.class);
        target.dateView = Utils.findRequiredViewAsType(source, R.id.d1, StringDecoder.decode(""), TextView.class);
        target.versionContainer = Utils.findRequiredViewAsType(source, R.id.a30, StringDecoder.decode(""), LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AppDetailFragment target = this.target;
        // A second unbind fails here because target was cleared on the first call.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.iconImage = null;
        target.appNameView = null;
        target.versionView = null;
        target.sizeView = null;
        target.packageView = null;
        target.dateView = null;
        target.versionContainer = null;
    }
}
