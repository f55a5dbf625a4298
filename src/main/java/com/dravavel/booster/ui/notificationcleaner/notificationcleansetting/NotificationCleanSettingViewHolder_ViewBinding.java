/*
 * Binding class for the row holder. The constructor finds each required view by id and assigns it
 * to the holder's fields. unbind clears those fields and releases the holder, and it may be called
 * only once.
 */
package com.dravavel.booster.ui.notificationcleaner.notificationcleansetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class NotificationCleanSettingViewHolder_ViewBinding implements Unbinder {
    private NotificationCleanSettingViewHolder target;

    @UiThread
    public NotificationCleanSettingViewHolder_ViewBinding(NotificationCleanSettingViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with the id is missing or has a different type,
        // so a layout mismatch fails when the holder is created.
        target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.d2, StringDecoder.decode(""), ImageView.class);
        target.mAppName = Utils.findRequiredViewAsType(source, R.id.d9, StringDecoder.decode(""), TextView.class);
        target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.yl, StringDecoder.decode(""), CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationCleanSettingViewHolder target = this.target;
        // Because target is set to null below, a second unbind call reaches this check and throws.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mAppIcon = null;
        target.mAppName = null;
        target.mSwitchCompat = null;
    }
}
