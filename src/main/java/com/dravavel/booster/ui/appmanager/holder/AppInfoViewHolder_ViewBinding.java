package com.dravavel.booster.ui.appmanager.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class AppInfoViewHolder_ViewBinding implements Unbinder {
  private AppInfoViewHolder target;

  @UiThread
  public AppInfoViewHolder_ViewBinding(AppInfoViewHolder target, View source) {
    this.target = target;

    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.d2, StringDecoder.decode(""), ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.d9, StringDecoder.decode(""), TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.d1, StringDecoder.decode(""), TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.dd, StringDecoder.decode(""), TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.rd, StringDecoder.decode(""), ProgressBar.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.dc, StringDecoder.decode(""), AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
    this.target = null;

    target.mAppIcon = null;
    target.mTitle = null;
    target.mDate = null;
    target.mSize = null;
    target.mProgressBar = null;
    target.checkBox = null;
  }
}
