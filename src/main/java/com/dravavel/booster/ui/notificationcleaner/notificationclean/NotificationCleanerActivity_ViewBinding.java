/*
 * ButterKnife binding for NotificationCleanerActivity: it fills the recycler view, clean button
 * and toolbar fields from the window's views and wires the clean button to onCleanBtnClick. unbind
 * clears the fields and detaches the listener.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class NotificationCleanerActivity_ViewBinding implements Unbinder {
  private NotificationCleanerActivity target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View cleanBtnView;

  @UiThread
  public NotificationCleanerActivity_ViewBinding(NotificationCleanerActivity target) {
    // Without an explicit source, views are looked up under the window's decor view, so this must
    // run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationCleanerActivity_ViewBinding(final NotificationCleanerActivity target,
                                                 View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.s7, StringDecoder.decode(""), RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ge, StringDecoder.decode(""));
    target.mCleanBtn = Utils.castView(view, R.id.ge, StringDecoder.decode(""), TextView.class);
    cleanBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so rapid taps
    // reach onCleanBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanBtnClick(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanerActivity target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mRecyclerView = null;
    target.mCleanBtn = null;
    target.mToolbar = null;

    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
  }
}
