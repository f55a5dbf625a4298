/*
 * Binds MineFragment's views for ButterKnife. The constructor looks up the storage TextView and
 * four clickable views in the inflated layout, and routes each click to fragment.onClick through a
 * debouncing listener. unbind reverses this, clearing the listeners and every stored reference so
 * the fragment and its views can be released.
 */
package com.dravavel.booster.ui.main.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View view7f090178;

  private View view7f090340;

  private View view7f090310;

  private View view7f090044;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment fragment, View source) {
    this.target = fragment;

    // findRequiredView throws when the id is missing from the layout, so a layout without one of
    // these views fails at bind time rather than on a later click.
    fragment.totalSpace = Utils.findRequiredViewAsType(source, R.id.og, StringDecoder.decode(""), TextView.class);
    view7f090178 = Utils.findRequiredView(source, R.id.j4, StringDecoder.decode(""));
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
    // fragment.onClick twice.
    view7f090178.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
    view7f090340 = Utils.findRequiredView(source, R.id.rx, StringDecoder.decode(""));
    view7f090340.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
    view7f090310 = Utils.findRequiredView(source, R.id.qm, StringDecoder.decode(""));
    view7f090310.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
    view7f090044 = Utils.findRequiredView(source, R.id.b5, StringDecoder.decode(""));
    view7f090044.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.totalSpace = null;

    view7f090178.setOnClickListener(null);
    view7f090178 = null;
    view7f090340.setOnClickListener(null);
    view7f090340 = null;
    view7f090310.setOnClickListener(null);
    view7f090310 = null;
    view7f090044.setOnClickListener(null);
    view7f090044 = null;
  }
}
