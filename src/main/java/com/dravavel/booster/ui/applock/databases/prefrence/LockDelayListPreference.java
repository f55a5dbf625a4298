/*
 * List preference for the lock delay that, on every bind, hides the arrow and shows the value
 * stored in the settings store under a decoded key. A decoded default is used when nothing has
 * been saved.
 */
package com.dravavel.booster.ui.applock.databases.prefrence;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import com.dravavel.booster.StringDecoder;
import com.dravavel.booster.utils.SettingsStore;

public class LockDelayListPreference extends AdvancedListPreference {

    public LockDelayListPreference(Context context) {
        super(context);
    }

    public LockDelayListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockDelayListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LockDelayListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Must run first, because the parent bind finds the views the next two calls need; without
        // it they would find null fields and do nothing.
        super.onBindViewHolder(holder);
        setVisibilityOfArrow(false);
        setCurrentValue(SettingsStore.getInstance().getString(StringDecoder.decode(""), StringDecoder.decode("")));
    }
}
