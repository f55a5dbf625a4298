/*
 * Binder for the scan-progress row. It looks up the icon, title, done image and progress bar by id
 * in the given view and assigns them to the holder, and unbind later nulls them.
 */
package com.dravavel.booster.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.booster.powerful.tool.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;

public class JunkScanViewHolder_ViewBinding implements Unbinder {
  private JunkScanViewHolder target;

  @UiThread
  public JunkScanViewHolder_ViewBinding(JunkScanViewHolder target, View source) {
    this.target = target;

    // A missing or mistyped view throws here, while the holder is built, rather than later when
    // the adapter binds the row.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, StringDecoder.decode(""), ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, StringDecoder.decode(""), TextView.class);
    target.mYesImage = Utils.findRequiredViewAsType(source, com.booster.powerful.tool.R.id.a4_, StringDecoder.decode(""), ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, com.booster.powerful.tool.R.id.rd, StringDecoder.decode(""), ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanViewHolder target = this.target;
    // Unbind is one-shot: the target is nulled right after this check, so a repeated call throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mAppIcon = null;
    target.mTitle = null;
    target.mYesImage = null;
    target.mProgressBar = null;
  }
}
