/*
 * Connects ClipboardDetailActivity to its layout: it assigns the toolbar and detail text fields
 * and sends clicks on the delete view to onDeleteClick(). The one-argument constructor searches
 * the activity's whole decor view. unbind() clears the fields, removes the click listener and
 * drops the target, and it throws if called a second time.
 */
package com.dravavel.booster.ui.clipboardmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class ClipboardDetailActivity_ViewBinding implements Unbinder {
    private ClipboardDetailActivity target;

    /**
     * Kept so that unbind() can remove the listener set on this view.
     */
    private View deleteClickView;

    @UiThread
    public ClipboardDetailActivity_ViewBinding(ClipboardDetailActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ClipboardDetailActivity_ViewBinding(ClipboardDetailActivity activity,
                                               View source) {
        target = activity;

        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
        activity.tv_detail = Utils.findRequiredViewAsType(source, R.id.a20, StringDecoder.decode(""), TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.fc, StringDecoder.decode(""));
        deleteClickView = view;
        // ButterKnife's debouncing listener ignores taps that come too soon after a previous one,
        // so rapid repeated taps do not call onDeleteClick() again before the first is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View popularClick) {
                activity.onDeleteClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.toolbar = null;
        target.tv_detail = null;

        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
    }
}
