/*
 * Binds the guide activity's subtitle, title, app grid and confirm button to its fields. Clicks on
 * the confirm view go to onCleanClick and clicks on a separate close view go to onCloseClick. The
 * two views with listeners are kept here so that unbind can remove both listeners after clearing
 * the fields.
 */
package com.dravavel.booster.ui.featureguide.feature;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class IntFeatureGuideActivity_ViewBinding implements Unbinder {
  private IntFeatureGuideActivity target;

  private View sureView;

  private View closeView;

  @UiThread
  public IntFeatureGuideActivity_ViewBinding(IntFeatureGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntFeatureGuideActivity_ViewBinding(final IntFeatureGuideActivity target, View source) {
    this.target = target;

    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.a1i, StringDecoder.decode(""), TextView.class);
    target.rlApps = Utils.findRequiredViewAsType(source, R.id.sw, StringDecoder.decode(""), RecyclerView.class);
    View view;
    // The confirm view is fetched once and then cast, so the same instance serves as the tvSure
    // field and as the click target.
    view = Utils.findRequiredView(source, R.id.a1j,StringDecoder.decode(""));
    target.tvSure = Utils.castView(view, R.id.a1j, StringDecoder.decode(""), TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.a1k, StringDecoder.decode(""), TextView.class);
    // The close view is not stored on the activity; this binding holds it only for unbind.
    view = Utils.findRequiredView(source, R.id.gw, StringDecoder.decode(""));
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntFeatureGuideActivity target = this.target;
    // Throws on a second unbind, since the first one cleared the target.
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.tvSubTitle = null;
    target.rlApps = null;
    target.tvSure = null;
    target.tvTitle = null;

    sureView.setOnClickListener(null);
    sureView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
