/*
 * ButterKnife-style binding for WidgetActivity1. It finds the toolbar and root layout by id and
 * assigns them to the activity's fields. It attaches debouncing click listeners that route the ou
 * view to onClickMore and the bm, bn and bo views to onClick. unbind undoes all of this and can
 * run only once per binding.
 */
package com.dravavel.booster.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class WidgetActivity1_ViewBinding implements Unbinder {
    private WidgetActivity1 target;

    /**
     * Each clickable view is kept so that unbind can remove its listener.
     */
    private View view7f0902ce;

    private View view7f090056;

    private View view7f090057;

    private View view7f090058;

    @UiThread
    public WidgetActivity1_ViewBinding(WidgetActivity1 target) {
        // Searches the whole decor view, so the content view must already be set; WidgetActivity1
        // calls bind after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WidgetActivity1_ViewBinding(final WidgetActivity1 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type, and the
        // decoded string is used in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.t5, StringDecoder.decode(""), ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.ou, StringDecoder.decode(""));
        view7f0902ce = view;
        // A debouncing listener ignores a click that follows another too closely, so a quick
        // double tap does not fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bm, StringDecoder.decode(""));
        view7f090056 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bn, StringDecoder.decode(""));
        view7f090057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bo, StringDecoder.decode(""));
        view7f090058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WidgetActivity1 target = this.target;
        // Calling unbind a second time throws, because the target was cleared on the first call.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.toolbar = null;
        target.rootLayout = null;

        // Removing the listeners drops the anonymous classes that hold target, so views that
        // outlive the activity do not keep it reachable.
        view7f0902ce.setOnClickListener(null);
        view7f0902ce = null;
        view7f090056.setOnClickListener(null);
        view7f090056 = null;
        view7f090057.setOnClickListener(null);
        view7f090057 = null;
        view7f090058.setOnClickListener(null);
        view7f090058 = null;
    }
}
