/*
 * Fills MainActivity's pager and navigation-bar fields from a view tree and clears them again on
 * unbind.
 */
package com.dravavel.booster.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.ui.main.view.BottomNavigationBar;
import com.booster.powerful.tool.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit source view the window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes findRequiredViewAsType throw, with the given
    // description used in its message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.a36, StringDecoder.decode(""), ViewPager.class);
    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.er, StringDecoder.decode(""), BottomNavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.viewPager = null;
    target.bottomNavigationBar = null;
  }
}
