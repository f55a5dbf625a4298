/*
 * Fills and clears the view fields of a ClipboardDataHolder. The constructor looks up each
 * required view by id under the row view, casts it to the field's type and stores it on the
 * holder. unbind() later nulls those fields and the target, so it can succeed only once.
 */
package com.dravavel.booster.ui.clipboardmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class ClipboardDataHolder_ViewBinding implements Unbinder {
    private ClipboardDataHolder target;

    @UiThread
    public ClipboardDataHolder_ViewBinding(ClipboardDataHolder target, View source) {
        this.target = target;

        target.iv_select = Utils.findRequiredViewAsType(source, R.id.mr, StringDecoder.decode(""), CheckBox.class);
        target.tv_clipText = Utils.findRequiredViewAsType(source, R.id.a1v, StringDecoder.decode(""), TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.a2h, StringDecoder.decode(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardDataHolder target = this.target;
        // After a first unbind() the target is already null, so a repeated call fails here before
        // touching any field.
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.iv_select = null;
        target.tv_clipText = null;
        target.tv_time = null;
    }
}
