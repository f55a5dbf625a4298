/*
 * Binds the views of a PrivacyPhotoHomeActivity layout into the activity's fields and sends clicks
 * on the photo and video tab views to the activity's onClick. unbind later undoes all of this. The
 * one-argument constructor binds against the window's decor view, so it must run after the content
 * view is set. unbind may run only once, because it clears target and throws when target is
 * already null.
 */
package com.dravavel.booster.ui.privatePhoto.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class PrivacyPhotoHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can null the activity's fields. It is null once unbind has run.
   */
  private PrivacyPhotoHomeActivity target;

  /**
   * Kept here because the activity has no field for the clickable tab containers, yet unbind still
   * has to remove their listeners.
   */
  private View photoTabView;

  private View videoTabView;

  @UiThread
  public PrivacyPhotoHomeActivity_ViewBinding(PrivacyPhotoHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPhotoHomeActivity_ViewBinding(final PrivacyPhotoHomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, so a layout
    // mismatch fails at bind time rather than on first use.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, StringDecoder.decode(""), ViewPager.class);
    target.mPhotoTv = Utils.findRequiredViewAsType(source, R.id.r3, StringDecoder.decode(""), TextView.class);
    target.mPhotoLine = Utils.findRequiredView(source, R.id.r1, StringDecoder.decode(""));
    target.mVideoTv = Utils.findRequiredViewAsType(source, R.id.a35, StringDecoder.decode(""), TextView.class);
    target.mVideoLine = Utils.findRequiredView(source, R.id.a33, StringDecoder.decode(""));
    view = Utils.findRequiredView(source, R.id.r2, StringDecoder.decode(""));
    photoTabView = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so a fast double tap reaches
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a34, StringDecoder.decode(""));
    videoTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPhotoHomeActivity target = this.target;
    // Clearing target before anything else makes a second call fail at this check.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mViewPager = null;
    target.mPhotoTv = null;
    target.mPhotoLine = null;
    target.mVideoTv = null;
    target.mVideoLine = null;

    // Removing the listeners drops the anonymous classes, which capture target and would otherwise
    // keep the activity reachable through the views.
    photoTabView.setOnClickListener(null);
    photoTabView = null;
    videoTabView.setOnClickListener(null);
    videoTabView = null;
  }
}
