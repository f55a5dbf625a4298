/*
 * Connects the views of a group row in the junk-scan result list to its holder. The constructor
 * finds five required views by id and writes them into the holder's fields, and unbind nulls the
 * same fields again.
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

public class JunkScanResultGroupViewHolder_ViewBinding implements Unbinder {
  private JunkScanResultGroupViewHolder target;

  @UiThread
  public JunkScanResultGroupViewHolder_ViewBinding(JunkScanResultGroupViewHolder target,
      View source) {
    this.target = target;

    target.mArrow = Utils.findRequiredViewAsType(source, R.id.dl, StringDecoder.decode(""), ImageView.class);
    target.mJunkTypeName = Utils.findRequiredViewAsType(source, R.id.n3, StringDecoder.decode(""), TextView.class);
    target.mJunkItemCount = Utils.findRequiredViewAsType(source, R.id.mv, StringDecoder.decode(""), TextView.class);
    target.mTotalSize = Utils.findRequiredViewAsType(source, R.id.a0j, StringDecoder.decode(""), TextView.class);
    // The checkbox id is the same one the child row binds, so both row layouts carry a checkbox
    // under that id.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.g6, StringDecoder.decode(""), AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanResultGroupViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mArrow = null;
    target.mJunkTypeName = null;
    target.mJunkItemCount = null;
    target.mTotalSize = null;
    target.mCheckBox = null;
  }
}
