/*
 * Assigns ClipboardSettingActivity's toolbar, label and switch fields from the views with matching
 * ids under the source view, and fails if any view is missing or of another type. The one-argument
 * constructor uses the activity's decor view as the source. unbind() nulls the three fields and
 * the target, and it throws if it runs a second time.
 */
package com.dravavel.booster.ui.clipboardmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class ClipboardSettingActivity_ViewBinding implements Unbinder {
    private ClipboardSettingActivity target;

    @UiThread
    public ClipboardSettingActivity_ViewBinding(ClipboardSettingActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    /**
     * This constructor does the lookups. The activity has no click handlers, so no listener view
     * is kept for unbind().
     */
    @UiThread
    public ClipboardSettingActivity_ViewBinding(ClipboardSettingActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.a03, StringDecoder.decode(""), Toolbar.class);
        target.tv_clipboardEnableText = Utils.findRequiredViewAsType(source, R.id.a1x, StringDecoder.decode(""), TextView.class);
        target.clipboard_switch = Utils.findRequiredViewAsType(source, R.id.gt, StringDecoder.decode(""), SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.toolbar = null;
        target.tv_clipboardEnableText = null;
        target.clipboard_switch = null;
    }
}
