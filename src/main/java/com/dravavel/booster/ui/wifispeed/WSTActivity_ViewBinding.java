/*
 * Connects WSTActivity's annotated view fields and its click handler. When ButterKnife.bind(this)
 * runs in the activity, views are looked up from the window's decor view. Each lookup requires the
 * id to exist with the given type. The click view forwards to target.onClick through a debouncing
 * listener. unbind clears every field and the listener, and nulls target so a second call throws.
 */
package com.dravavel.booster.ui.wifispeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;

public class WSTActivity_ViewBinding implements Unbinder {
  private WSTActivity target;

  /**
   * Kept so that unbind can detach its listener.
   */
  private View clickView;

  @UiThread
  public WSTActivity_ViewBinding(WSTActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WSTActivity_ViewBinding(final WSTActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType fails with the decoded description if the id is missing or has the
    // wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a03,StringDecoder.decode(""), Toolbar.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.be,StringDecoder.decode(""), LinearLayout.class);
    target.ivWifiStatus = Utils.findRequiredViewAsType(source, R.id.mi,StringDecoder.decode(""), ImageView.class);
    target.laWifiStatus = Utils.findRequiredViewAsType(source, R.id.n5,StringDecoder.decode(""), LottieAnimationView.class);
    target.tvWifiStatus = Utils.findRequiredViewAsType(source, R.id.a1p,StringDecoder.decode(""), TextView.class);
    target.tvNetName = Utils.findRequiredViewAsType(source, R.id.a1_,StringDecoder.decode(""), TextView.class);
    target.tvNetType = Utils.findRequiredViewAsType(source, R.id.a1b,StringDecoder.decode(""), TextView.class);
    target.tvNetSpeed = Utils.findRequiredViewAsType(source, R.id.a1a,StringDecoder.decode(""), TextView.class);
    clickView = Utils.findRequiredView(source, R.id.mu,StringDecoder.decode(""));
    // The debouncing listener suppresses rapid repeat taps before forwarding the click to the
    // activity.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WSTActivity target = this.target;
    // target is nulled below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mToolbar = null;
    target.adContainer = null;
    target.ivWifiStatus = null;
    target.laWifiStatus = null;
    target.tvWifiStatus = null;
    target.tvNetName = null;
    target.tvNetType = null;
    target.tvNetSpeed = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
