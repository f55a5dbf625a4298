/*
 * Binds FunctionFragment's RecyclerView and its clickable view from the inflated layout, and
 * forwards debounced clicks to target.onclick. unbind undoes both and may be called only once per
 * binding.
 */
package com.dravavel.booster.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class FunctionFragment_ViewBinding implements Unbinder {
    private FunctionFragment target;

    private View view7f090624;

    @UiThread
    public FunctionFragment_ViewBinding(final FunctionFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the view with R.id.s5 is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.s5, StringDecoder.decode(""), RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.a3q, StringDecoder.decode(""));
        view7f090624 = view;
        // The debouncing listener drops rapid repeat taps before they reach onclick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onclick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FunctionFragment target = this.target;
        // A second unbind call finds target null and throws.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.recyclerView = null;

        view7f090624.setOnClickListener(null);
        view7f090624 = null;
    }
}
