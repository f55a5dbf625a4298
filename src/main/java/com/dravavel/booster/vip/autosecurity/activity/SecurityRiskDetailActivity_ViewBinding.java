/*
 * Binds four views of the activity's layout into its fields by id and clears them again on unbind.
 * Each lookup throws, with a decoded description in the message, when the view is missing or of
 * another type.
 */
package com.dravavel.booster.vip.autosecurity.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class SecurityRiskDetailActivity_ViewBinding implements Unbinder {
    private SecurityRiskDetailActivity target;

    @UiThread
    public SecurityRiskDetailActivity_ViewBinding(SecurityRiskDetailActivity target) {
        // Without a given root, views are looked up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SecurityRiskDetailActivity_ViewBinding(SecurityRiskDetailActivity target, View source) {
        this.target = target;

        target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.t4, StringDecoder.decode(""), LinearLayout.class);
        target.mScanResult = Utils.findRequiredViewAsType(source, R.id.w1, StringDecoder.decode(""), TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.s7, StringDecoder.decode(""), RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityRiskDetailActivity target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.mRootContainer = null;
        target.mScanResult = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
