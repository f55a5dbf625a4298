/*
 * Binds the activity's view fields to views found by id under a root view, checking each one's
 * type. Clicks on the open, notice, result and skip views are routed to the activity's onClick
 * through debouncing listeners. Those four views are kept so that unbind can detach their
 * listeners after clearing every field the constructor set. A binding can be released once; a
 * second unbind throws.
 */
package com.dravavel.booster.ui.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;

public class PrivacyConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null here means the binding has already been released.
     */
    private PrivacyConfirmActivity target;

    /**
     * Clickable views are held only so that unbind can remove their listeners.
     */
    private View view7f090309;

    private View view7f090052;

    private View view7f0903da;

    private View view7f090407;

    @UiThread
    public PrivacyConfirmActivity_ViewBinding(PrivacyConfirmActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrivacyConfirmActivity_ViewBinding(final PrivacyConfirmActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the root, and castView throws if the
        // view is not a TextView, so a layout mismatch fails here rather than later.
        view = Utils.findRequiredView(source, R.id.qf, StringDecoder.decode(""));
        target.openBtn = Utils.castView(view, R.id.qf, StringDecoder.decode(""), TextView.class);
        view7f090309 = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // handled the current one, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are only looked up and type-checked in a single call.
        target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.rb, StringDecoder.decode(""), LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.bi, StringDecoder.decode(""));
        target.adNotice = Utils.castView(view, R.id.bi, StringDecoder.decode(""), TextView.class);
        view7f090052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.w3, StringDecoder.decode(""));
        target.scanResultOpenBtn = Utils.castView(view, R.id.w3, StringDecoder.decode(""), TextView.class);
        view7f0903da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.g6, StringDecoder.decode(""), AppCompatCheckBox.class);
        target.continueTip = Utils.findRequiredViewAsType(source, R.id.h_, StringDecoder.decode(""), TextView.class);
        view = Utils.findRequiredView(source, R.id.xa, StringDecoder.decode(""));
        target.skip = Utils.castView(view, R.id.xa, StringDecoder.decode(""), TextView.class);
        view7f090407 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.junkSize = Utils.findRequiredViewAsType(source, R.id.n1, StringDecoder.decode(""), TextView.class);
        target.junkScanningView = Utils.findRequiredViewAsType(source, R.id.n0, StringDecoder.decode(""), LottieAnimationView.class);
        target.privacyConfirmLayout = Utils.findRequiredViewAsType(source, R.id.ra, StringDecoder.decode(""), ViewGroup.class);
        target.actStartScanningLayout = Utils.findRequiredViewAsType(source, R.id.af, StringDecoder.decode(""), ViewGroup.class);
        target.actStartScanResultLayout = Utils.findRequiredViewAsType(source, R.id.ag, StringDecoder.decode(""), ViewGroup.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.rl, StringDecoder.decode(""), ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and then clears target before anything else, so a second call fails fast instead
        // of clearing twice.
        PrivacyConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        // Clearing the fields drops the activity's references to its view tree.
        target.openBtn = null;
        target.privacyLayout = null;
        target.adNotice = null;
        target.scanResultOpenBtn = null;
        target.checkBox = null;
        target.continueTip = null;
        target.skip = null;
        target.junkSize = null;
        target.junkScanningView = null;
        target.privacyConfirmLayout = null;
        target.actStartScanningLayout = null;
        target.actStartScanResultLayout = null;
        target.progressbar = null;

        // Removing the listeners also drops their captured reference to the activity.
        view7f090309.setOnClickListener(null);
        view7f090309 = null;
        view7f090052.setOnClickListener(null);
        view7f090052 = null;
        view7f0903da.setOnClickListener(null);
        view7f0903da = null;
        view7f090407.setOnClickListener(null);
        view7f090407 = null;
    }
}
