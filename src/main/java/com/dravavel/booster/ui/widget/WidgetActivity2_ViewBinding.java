/*
 * ButterKnife-style binding for WidgetActivity2: it assigns the toolbar and root layout fields
 * from the view tree and clears them in unbind. It sets no click listeners.
 */
package com.dravavel.booster.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class WidgetActivity2_ViewBinding implements Unbinder {
    private WidgetActivity2 target;

    @UiThread
    public WidgetActivity2_ViewBinding(WidgetActivity2 target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WidgetActivity2_ViewBinding(WidgetActivity2 target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.t5, StringDecoder.decode(""), ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WidgetActivity2 target = this.target;
        // A second unbind throws, because target is set to null just after this check.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.toolbar = null;
        target.rootLayout = null;
    }
}
