/*
 * Connects PermissionGuideActivity's page-mode views and two buttons for ButterKnife, then clears
 * them in unbind. The constructor fills the activity's fields and attaches click listeners that
 * call back into the activity. unbind undoes both and may run only once.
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

public class PermissionGuideActivity_ViewBinding implements Unbinder {
  private PermissionGuideActivity target;

  /**
   * The enable button is kept so unbind can remove its listener.
   */
  private View view7f0900e2;

  /**
   * The cancel button is kept for the same reason.
   */
  private View view7f0900dd;

  @UiThread
  public PermissionGuideActivity_ViewBinding(PermissionGuideActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionGuideActivity_ViewBinding(final PermissionGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // decoded third argument is used only in that error message.
    target.tv_topMsg1 = Utils.findRequiredViewAsType(source, R.id.a2i, StringDecoder.decode(""), TextView.class);
    target.tv_topMsg2 = Utils.findRequiredViewAsType(source, R.id.a2j, StringDecoder.decode(""), TextView.class);
    target.tv_bottomMsg1 = Utils.findRequiredViewAsType(source, R.id.a1t, StringDecoder.decode(""), TextView.class);
    target.tv_bottomMsg2 = Utils.findRequiredViewAsType(source, R.id.a1u, StringDecoder.decode(""), TextView.class);
    target.iv_top = Utils.findRequiredViewAsType(source, R.id.mt, StringDecoder.decode(""), ImageView.class);
    target.iv_center = Utils.findRequiredViewAsType(source, R.id.mm, StringDecoder.decode(""), ImageView.class);
    view = Utils.findRequiredView(source, R.id.fe, StringDecoder.decode(""));
    view7f0900e2 = view;
    // The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnableClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.tradplus.crosspro.R.id.btn_cancel, StringDecoder.decode(""));
    view7f0900dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionGuideActivity target = this.target;
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    // Clearing the fields stops the activity from keeping references to its views after unbinding.
    target.tv_topMsg1 = null;
    target.tv_topMsg2 = null;
    target.tv_bottomMsg1 = null;
    target.tv_bottomMsg2 = null;
    target.iv_top = null;
    target.iv_center = null;

    view7f0900e2.setOnClickListener(null);
    view7f0900e2 = null;
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
  }
}
