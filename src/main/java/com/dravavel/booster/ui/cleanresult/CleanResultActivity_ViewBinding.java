/*
 * Fills CleanResultActivity's view fields by finding each id in the source view and checking its
 * type. It also routes clicks on the close button view to target.onClick through a debouncing
 * listener. unbind clears every field and the listener, and it can run only once.
 */
package com.dravavel.booster.ui.cleanresult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;

public class CleanResultActivity_ViewBinding implements Unbinder {
  private CleanResultActivity target;

  private View clickView;

  @UiThread
  public CleanResultActivity_ViewBinding(CleanResultActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanResultActivity_ViewBinding(CleanResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or has another type, so binding fails
    // early on a layout that does not match.
    target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.t4, StringDecoder.decode(""), LinearLayout.class);
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.ek, StringDecoder.decode(""), RelativeLayout.class);
    target.mIcYes = Utils.findRequiredViewAsType(source, R.id.l8, StringDecoder.decode(""), LottieAnimationView.class);
    target.mScanResult = Utils.findRequiredViewAsType(source, R.id.vz, StringDecoder.decode(""), TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.br, StringDecoder.decode(""), ViewGroup.class);
    target.flWrapper = Utils.findRequiredViewAsType(source, R.id.jj, StringDecoder.decode(""), FrameLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.s7, StringDecoder.decode(""), RecyclerView.class);
    // The view is kept in clickView so that unbind can remove its click listener later.
    View view = Utils.findRequiredView(source, R.id.gw, StringDecoder.decode(""));
    target.close_btn = Utils.castView(view, R.id.gw, StringDecoder.decode(""), ImageView.class);
    clickView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so onBackPressed
    // does not run twice.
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
    CleanResultActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mRootContainer = null;
    target.mInfoContainer = null;
    target.mIcYes = null;
    target.mScanResult = null;
    target.mToolbar = null;
    target.mAdContainer = null;
    target.flWrapper = null;
    target.mRecyclerView = null;
    target.close_btn = null;

    // Removing the listener drops the reference from the view back to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
