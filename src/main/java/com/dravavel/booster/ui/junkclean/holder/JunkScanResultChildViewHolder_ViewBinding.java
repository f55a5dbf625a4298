/*
 * Binds and unbinds the views of a child result row. The constructor looks up each required view
 * by id inside the row and stores it in the holder's public field. unbind clears those fields and
 * drops the holder reference, so the row's views are released together.
 */
package com.dravavel.booster.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class JunkScanResultChildViewHolder_ViewBinding implements Unbinder {
  private JunkScanResultChildViewHolder target;

  @UiThread
  public JunkScanResultChildViewHolder_ViewBinding(JunkScanResultChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, so the row layout must
    // contain all four ids with these widget types.
    target.mJunkIcon = Utils.findRequiredViewAsType(source, R.id.mw, StringDecoder.decode(""), ImageView.class);
    target.mJunkName = Utils.findRequiredViewAsType(source, R.id.mx, StringDecoder.decode(""), TextView.class);
    target.mJunkSize = Utils.findRequiredViewAsType(source, R.id.n1, StringDecoder.decode(""), TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.g6, StringDecoder.decode(""), AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanResultChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mJunkIcon = null;
    target.mJunkName = null;
    target.mJunkSize = null;
    target.mCheckBox = null;
  }
}
