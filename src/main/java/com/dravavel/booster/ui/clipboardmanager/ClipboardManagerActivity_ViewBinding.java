/*
 * Connects ClipboardManagerActivity's annotated fields to its layout and wires two clicks: the
 * select-all check box to onSelectAllClick() and the delete button to onDeleteClick(). Each view
 * is looked up by id under the source view and cast to its field's type; the one-argument
 * constructor uses the activity's decor view as the source. The two clickable views are kept in
 * fields so that unbind() can remove their listeners after nulling every bound field. A second
 * call to unbind() throws.
 */
package com.dravavel.booster.ui.clipboardmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class ClipboardManagerActivity_ViewBinding implements Unbinder {
    private ClipboardManagerActivity target;

    private View selectAllClickView;
    private View deleteClickView;

    @UiThread
    public ClipboardManagerActivity_ViewBinding(ClipboardManagerActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ClipboardManagerActivity_ViewBinding(ClipboardManagerActivity activity,
                                                View source) {
        target = activity;

        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);

        View view;
        // The view is looked up once and used both as the typed field and as the click target, so
        // the field and the listener always refer to the same view.
        view = Utils.findRequiredView(source, R.id.ms, StringDecoder.decode(""));
        activity.iv_selectAll = Utils.castView(view, R.id.ms, StringDecoder.decode(""), CheckBox.class);
        selectAllClickView = view;
        // The debouncing listener drops taps that follow another too closely and passes the
        // clicked view on to the activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View popularClick) {
                activity.onSelectAllClick(popularClick);
            }
        });

        activity.tv_selectAll = Utils.findRequiredViewAsType(source, R.id.a29, StringDecoder.decode(""), TextView.class);
        activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.s7, StringDecoder.decode(""), RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.fc, StringDecoder.decode(""));
        activity.btn_delete = Utils.castView(view, R.id.fc, StringDecoder.decode(""), Button.class);
        deleteClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View popularClick) {
                activity.onDeleteClick(popularClick);
            }
        });

        activity.emptyContainer = Utils.findRequiredViewAsType(source, R.id.it, StringDecoder.decode(""), LinearLayout.class);
        activity.clipboardDataLayout = Utils.findRequiredViewAsType(source, R.id.gr, StringDecoder.decode(""), ViewGroup.class);
        activity.tv_clipboard_empty = Utils.findRequiredViewAsType(source, R.id.a1w, StringDecoder.decode(""), TextView.class);
        activity.clipboard_size_tv = Utils.findRequiredViewAsType(source, R.id.gs, StringDecoder.decode(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardManagerActivity target = this.target;
        // target is null after a first unbind(), so a repeated call fails here before touching any
        // field.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.toolbar = null;
        target.iv_selectAll = null;
        target.tv_selectAll = null;
        target.recyclerView = null;
        target.btn_delete = null;
        target.emptyContainer = null;
        target.clipboardDataLayout = null;
        target.tv_clipboard_empty = null;
        target.clipboard_size_tv = null;

        selectAllClickView.setOnClickListener(null);
        selectAllClickView = null;
        deleteClickView.setOnClickListener(null);
        deleteClickView = null;
    }
}
