/*
 * Looks up the views a FeatureGuideActivity needs, stores them in the activity's fields and sends
 * one view's clicks to the activity's onCleanClick. The one-argument constructor searches the
 * window's decor view, so the activity's content view must already be set. unbind then clears
 * every field and the listener, and may run only once per binding.
 */
package com.dravavel.booster.ui.featureguide.feature;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class FeatureGuideActivity_ViewBinding implements Unbinder {
  private FeatureGuideActivity target;

  /**
   * Kept only so that unbind can detach the click listener; this view is not stored on the
   * activity.
   */
  private View sureView;

  @UiThread
  public FeatureGuideActivity_ViewBinding(FeatureGuideActivity target) {
    // Delegates with the whole window tree as the search root, so views anywhere in the content
    // view can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeatureGuideActivity_ViewBinding(final FeatureGuideActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException if the id is not in the tree or the view
    // has another class. A layout change therefore fails here at bind time, not later with a null
    // field.
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.t4, StringDecoder.decode(""), LinearLayout.class);
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.ek, StringDecoder.decode(""), RelativeLayout.class);
    target.mIcYes = Utils.findRequiredViewAsType(source, R.id.l8, StringDecoder.decode(""), LottieAnimationView.class);
    target.mScanResult = Utils.findRequiredViewAsType(source, R.id.vz, StringDecoder.decode(""), TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
    target.linContent = Utils.findRequiredViewAsType(source, R.id.nh, StringDecoder.decode(""), LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.sx, StringDecoder.decode(""), RelativeLayout.class);
    target.ic_content = Utils.findRequiredViewAsType(source, R.id.l6, StringDecoder.decode(""), ImageView.class);
    target.ic_logo = Utils.findRequiredViewAsType(source, R.id.l7, StringDecoder.decode(""), ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.a1k,StringDecoder.decode(""), TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.a1i,StringDecoder.decode(""), TextView.class);
    sureView = Utils.findRequiredView(source, R.id.a1j,StringDecoder.decode(""));
    // The debouncing listener ignores extra clicks that arrive right after the first one, so a
    // double tap does not run onCleanClick twice.
    sureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureGuideActivity target = this.target;
    // A second call finds target already null and fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mRootContainer = null;
    target.mInfoContainer = null;
    target.mIcYes = null;
    target.mScanResult = null;
    target.mToolbar = null;
    target.linContent = null;
    target.rlContent = null;
    target.ic_content = null;
    target.ic_logo = null;
    target.tvTitle = null;
    target.tvSubTitle = null;

    // Removing the listener drops the view's reference to this binding and to the activity it
    // captured.
    sureView.setOnClickListener(null);
    sureView = null;
  }

}
