/*
 * Binds the three views of PhoneBoostGuideActivity by id into its fields and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view; the two-argument form
 * searches any given root view.
 */
package com.dravavel.booster.ui.permissionguide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class PhoneBoostGuideActivity_ViewBinding implements Unbinder {
  private PhoneBoostGuideActivity target;

  @UiThread
  public PhoneBoostGuideActivity_ViewBinding(PhoneBoostGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBoostGuideActivity_ViewBinding(PhoneBoostGuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout change shows up here at bind time.
    target.allowBtn = Utils.findRequiredViewAsType(source, R.id.fe, StringDecoder.decode(""), TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.t5, StringDecoder.decode(""), ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBoostGuideActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.allowBtn = null;
    target.mToolbar = null;
    target.rootLayout = null;
  }
}
