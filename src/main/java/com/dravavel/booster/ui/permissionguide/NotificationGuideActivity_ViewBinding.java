/*
 * Assigns the four view fields of NotificationGuideActivity from a view tree and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, so setContentView must
 * already have run. Each lookup throws if its view is missing or has another type.
 */
package com.dravavel.booster.ui.permissionguide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;

public class NotificationGuideActivity_ViewBinding implements Unbinder {
    private NotificationGuideActivity target;

    @UiThread
    public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target) {
        // Delegates with the decor view as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
        target.allowBtn = Utils.findRequiredViewAsType(source, R.id.fe, StringDecoder.decode(""), TextView.class);
        target.animationView = Utils.findRequiredViewAsType(source, R.id.q3, StringDecoder.decode(""), LottieAnimationView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.a1e, StringDecoder.decode(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationGuideActivity target = this.target;
        // A second unbind, or one made after the target was cleared, throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        // Dropping the activity reference before clearing its fields makes any later unbind fail
        // the check above.
        this.target = null;

        target.toolbar = null;
        target.allowBtn = null;
        target.animationView = null;
        target.tvResult = null;
    }
}
