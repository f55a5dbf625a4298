/*
 * Finds a tile's icon and frame views in the item view and stores them in the holder's fields. It
 * throws if either view is missing or has another type, and unbind clears both fields. It attaches
 * no listeners, so it keeps no view references of its own.
 */
package com.dravavel.booster.ui.featureguide.feature.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;

public class ApplockGuideViewHolder_ViewBinding implements Unbinder {
  private ApplockGuideViewHolder target;

  @UiThread
  public ApplockGuideViewHolder_ViewBinding(ApplockGuideViewHolder target, View source) {
    this.target = target;

    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, StringDecoder.decode(""), ImageView.class);
    // The frame id comes from the app's R class, while the icon id above comes from the imported
    // Butter Knife R.
    target.flWrapper = Utils.findRequiredViewAsType(source, com.booster.powerful.tool.R.id.jj, StringDecoder.decode(""), FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplockGuideViewHolder target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mAppIcon = null;
    target.flWrapper = null;
  }
}
