/*
 * Butter Knife binder for SplashActivity. Its constructors look up five required views by id under
 * a root view and assign them to the activity's fields; Butter Knife's lookup throws if a view is
 * missing or has another type. unbind clears those fields again.
 */
package com.dravavel.booster.ui.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Uses the window's decor view as root, so lookups cover the whole content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;
        target.appName =
            Utils.findRequiredViewAsType(source, R.id.d9, StringDecoder.decode(""), TextView.class);
        target.progressbar =
            Utils.findRequiredViewAsType(source, R.id.rl, StringDecoder.decode(""), ProgressBar.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.xr,
            StringDecoder.decode(""), LottieAnimationView.class);
        target.rootLayout =
            Utils.findRequiredViewAsType(source, R.id.t5, StringDecoder.decode(""), ViewGroup.class);
        target.bgImage =
            Utils.findRequiredViewAsType(source, R.id.ed, StringDecoder.decode(""), ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind call finds target null and throws, so each binder can be unbound once.
        SplashActivity target = this.target;
        if (target == null)
            throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.appName = null;
        target.progressbar = null;
        target.lottieAnimationView = null;
        target.rootLayout = null;
        target.bgImage = null;
    }
}
