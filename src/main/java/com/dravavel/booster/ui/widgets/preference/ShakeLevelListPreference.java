package com.dravavel.booster.ui.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/** The shake sensitivity list, which shows the chosen level as its summary. */
public class ShakeLevelListPreference extends ListPreference {

    public ShakeLevelListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValue(String label) {
        setSummary(label);
    }
}
