/*
 * Fills FeatureAdViewHolder's mAdContainer from the given item view, and unbind clears it again.
 * unbind is allowed only once; a second call throws IllegalStateException because target is
 * already null.
 */
package com.dravavel.booster.ui.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class FeatureAdViewHolder_ViewBinding implements Unbinder {
  private FeatureAdViewHolder target;

  @UiThread
  public FeatureAdViewHolder_ViewBinding(FeatureAdViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from the item view or is not a LinearLayout.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ni, StringDecoder.decode(""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mAdContainer = null;
  }
}
