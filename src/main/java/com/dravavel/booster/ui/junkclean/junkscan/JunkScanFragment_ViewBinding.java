/*
 * Binds the scan fragment's four views by id into its fields and clears them again on unbind; the
 * fragment registers the Unbinder that ButterKnife.bind returns through setUnbinder.
 */
package com.dravavel.booster.ui.junkclean.junkscan;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class JunkScanFragment_ViewBinding implements Unbinder {
  private JunkScanFragment target;

  @UiThread
  public JunkScanFragment_ViewBinding(JunkScanFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the fragment layout or the view has another
    // type, so a layout mismatch shows up as soon as the view is created.
    target.mJunkSizeTextView = Utils.findRequiredViewAsType(source, R.id.n1, StringDecoder.decode(""), TextView.class);
    target.mJunkSizeUnitTextView = Utils.findRequiredViewAsType(source, R.id.n2, StringDecoder.decode(""), TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.s7, StringDecoder.decode(""), RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.rl, StringDecoder.decode(""), ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanFragment target = this.target;
    // Throws on a second unbind, since the target is nulled right after this check.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mJunkSizeTextView = null;
    target.mJunkSizeUnitTextView = null;
    target.mRecyclerView = null;
    target.mProgress = null;
  }
}
