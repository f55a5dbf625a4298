/*
 * Connects PermissionGuideDialog's image, two texts and two buttons for ButterKnife, using the
 * dialog's inflated layout as the root. Button clicks are debounced and routed to onCancelClick
 * and onEnableClick. unbind clears the fields and listeners, and a second call throws.
 */
package com.dravavel.booster.ui.permissionguide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class PermissionGuideDialog_ViewBinding implements Unbinder {
  private PermissionGuideDialog target;

  /**
   * The buttons are kept so unbind can detach their listeners.
   */
  private View view7f0900dd;

  private View view7f0900e2;

  @UiThread
  public PermissionGuideDialog_ViewBinding(final PermissionGuideDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has another type.
    target.iv_top = Utils.findRequiredViewAsType(source, R.id.mt, StringDecoder.decode(""), ImageView.class);
    target.tv_msg1 = Utils.findRequiredViewAsType(source, R.id.a23, StringDecoder.decode(""), TextView.class);
    target.tv_msg2 = Utils.findRequiredViewAsType(source, R.id.a24, StringDecoder.decode(""), TextView.class);
    view = Utils.findRequiredView(source, com.tradplus.crosspro.R.id.btn_cancel, StringDecoder.decode(""));
    view7f0900dd = view;
    // The debouncing listener drops repeated clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fe, StringDecoder.decode(""));
    view7f0900e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionGuideDialog target = this.target;
    // target is cleared on the first call, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.iv_top = null;
    target.tv_msg1 = null;
    target.tv_msg2 = null;

    // Removing the listeners drops their references to the dialog fragment.
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
    view7f0900e2.setOnClickListener(null);
    view7f0900e2 = null;
  }
}
