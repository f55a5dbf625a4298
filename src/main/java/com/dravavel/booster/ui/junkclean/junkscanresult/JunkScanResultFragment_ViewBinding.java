/*
 * Connects the fragment's annotated view fields to the views in its inflated layout and routes
 * clean button clicks to onCleanClick. The constructor finds each required view by id and checks
 * its type. unbind clears those fields and the click listener. It may be called only once, since
 * it throws when the target has already been cleared.
 */
package com.dravavel.booster.ui.junkclean.junkscanresult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.airbnb.lottie.LottieAnimationView;
import com.booster.powerful.tool.R;

public class JunkScanResultFragment_ViewBinding implements Unbinder {
  private JunkScanResultFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View cleanButtonView;

  @UiThread
  public JunkScanResultFragment_ViewBinding(final JunkScanResultFragment fragment, View source) {
    this.target = fragment;

    fragment.mJunkSizeTextView = Utils.findRequiredViewAsType(source, R.id.k_, StringDecoder.decode(""), TextView.class);
    fragment.mJunkSizeUnitTextView = Utils.findRequiredViewAsType(source, R.id.ka, StringDecoder.decode(""), TextView.class);
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.s5, StringDecoder.decode(""), RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ip, StringDecoder.decode(""));
    fragment.mJunkCleanBtn = Utils.castView(view, R.id.ip, StringDecoder.decode(""), TextView.class);
    cleanButtonView = view;
    // The debouncing listener ignores clicks that follow too quickly after one another, so a
    // single tap reaches onCleanClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCleanClick(p0);
      }
    });
    fragment.mAnimLayout = Utils.findRequiredViewAsType(source, R.id.cr, StringDecoder.decode(""), ViewGroup.class);
    fragment.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.k9, StringDecoder.decode(""), ViewGroup.class);
    fragment.mCleanAnim = Utils.findRequiredViewAsType(source, R.id.gf, StringDecoder.decode(""), LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanResultFragment target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    // Cleared before the fields, so a second unbind call fails at the check above.
    this.target = null;

    target.mJunkSizeTextView = null;
    target.mJunkSizeUnitTextView = null;
    target.mRecyclerView = null;
    target.mJunkCleanBtn = null;
    target.mAnimLayout = null;
    target.mHeaderContainer = null;
    target.mCleanAnim = null;

    // Removing the listener stops the button from keeping a reference to the fragment through the
    // listener.
    cleanButtonView.setOnClickListener(null);
    cleanButtonView = null;
  }
}
