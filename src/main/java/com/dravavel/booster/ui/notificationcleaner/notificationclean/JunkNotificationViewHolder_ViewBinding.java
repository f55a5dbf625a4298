/*
 * ButterKnife binding for JunkNotificationViewHolder: the constructor looks up each of the four
 * required views in the row and casts it into the holder's field, and unbind clears those fields
 * again.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class JunkNotificationViewHolder_ViewBinding implements Unbinder {
  private JunkNotificationViewHolder target;

  @UiThread
  public JunkNotificationViewHolder_ViewBinding(JunkNotificationViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from the row layout or if the view there
    // has another type.
    target.mNotificationIcon = Utils.findRequiredViewAsType(source, R.id.q4, StringDecoder.decode(""), ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.q_, StringDecoder.decode(""), TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.q0, StringDecoder.decode(""), TextView.class);
    target.mNotificationTime = Utils.findRequiredViewAsType(source, R.id.q9, StringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkNotificationViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mNotificationIcon = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mNotificationTime = null;
  }
}
