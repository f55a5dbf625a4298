/*
 * Connects MainFragment to its inflated layout. The constructor looks up each required view by id,
 * fills the five view fields the fragment uses, and gives ten views a debounced click listener
 * that forwards to onItemClick. The clickable views are kept in fields only so that unbind can
 * remove their listeners. unbind clears the fragment's fields and those listeners, and a second
 * call throws because target is already null.
 */
package com.dravavel.booster.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which lets unbind detect a repeated call.
     */
    private MainFragment target;

    /**
     * Each clickable view is held only so its listener can be removed in unbind.
     */
    private View oaView;
    private View a2aView;
    private View ajView;
    private View asView;
    private View ayView;
    private View b6View;
    private View avView;
    private View arView;
    private View aiView;
    private View b4View;

    /**
     * findRequiredView throws when an id is missing from the layout, and castView throws when the
     * view has the wrong type. A layout that lacks any of these views therefore fails here rather
     * than later in a click.
     */
    @UiThread
    public MainFragment_ViewBinding(final MainFragment fragment, View source) {
        this.target = fragment;

        View view;
        view = Utils.findRequiredView(source, R.id.oa, StringDecoder.decode(""));
        fragment.mainAnim = Utils.castView(view, R.id.oa, StringDecoder.decode(""), LottieAnimationView.class);
        oaView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.a2a, StringDecoder.decode(""));
        fragment.tv_status = Utils.castView(view, R.id.a2a, StringDecoder.decode(""), TextView.class);
        a2aView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });

        // These two views take no listener, so they are assigned directly and no extra field is
        // kept.
        fragment.bottomLayout = Utils.findRequiredViewAsType(source, R.id.es, StringDecoder.decode(""), ViewGroup.class);
        fragment.rootLayout = Utils.findRequiredViewAsType(source, R.id.t5, StringDecoder.decode(""), ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.aj, StringDecoder.decode(""));
        fragment.appsCleanLayout = Utils.castView(view, R.id.aj, StringDecoder.decode(""), ViewGroup.class);
        ajView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        // This view, and the ones after it, only take clicks; the fragment keeps no field for
        // them.
        view = Utils.findRequiredView(source, R.id.as, StringDecoder.decode(""));
        asView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ay, StringDecoder.decode(""));
        ayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.b6, StringDecoder.decode(""));
        b6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.av, StringDecoder.decode(""));
        avView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ar, StringDecoder.decode(""));
        arView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ai, StringDecoder.decode(""));
        aiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.b4, StringDecoder.decode(""));
        b4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onItemClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // Clearing target before anything else is what makes a repeated unbind throw.
        this.target = null;

        // Nulling these stops the fragment from holding views after its view is destroyed.
        // MainFragment's null checks on mainAnim depend on this.
        target.mainAnim = null;
        target.tv_status = null;
        target.bottomLayout = null;
        target.rootLayout = null;
        target.appsCleanLayout = null;

        // Each listener captures the fragment, so removing it releases that reference along with
        // the view field.
        oaView.setOnClickListener(null);
        oaView = null;
        a2aView.setOnClickListener(null);
        a2aView = null;
        ajView.setOnClickListener(null);
        ajView = null;
        asView.setOnClickListener(null);
        asView = null;
        ayView.setOnClickListener(null);
        ayView = null;
        b6View.setOnClickListener(null);
        b6View = null;
        avView.setOnClickListener(null);
        avView = null;
        arView.setOnClickListener(null);
        arView = null;
        aiView.setOnClickListener(null);
        aiView = null;
        b4View.setOnClickListener(null);
        b4View = null;
    }
}
