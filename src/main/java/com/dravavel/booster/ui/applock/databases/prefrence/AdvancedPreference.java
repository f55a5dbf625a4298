/*
 * Plain preference using the same value-text and arrow widget layout as the list variant. Shorter
 * constructors chain down to the four-argument one, which sets the widget layout. Views are found
 * at bind time, so setValue and setVisibilityOfArrow are ignored until the first bind.
 */
package com.dravavel.booster.ui.applock.databases.prefrence;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.booster.powerful.tool.R;

public class AdvancedPreference extends Preference {

    protected TextView valueText;
    protected ImageView arrowView;

    public AdvancedPreference(Context context) {
        this(context, null);
    }

    public AdvancedPreference(Context context, AttributeSet attrs) {
        // With no style given, a theme attribute is used as the default style.
        this(context, attrs, R.attr.wn);
    }

    public AdvancedPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, defStyleAttr);
    }

    public AdvancedPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWidgetLayoutResource(R.layout.f9);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        valueText = (TextView) holder.itemView.findViewById(R.id.a2z);
        arrowView = (ImageView) holder.itemView.findViewById(R.id.dl);
    }

    /**
     * The text lives only in the view and is not saved, so after a new bind the row shows what the
     * layout holds until this is called again.
     */
    public void setValue(String value) {
        if (valueText != null) {
            valueText.setText(value);
        }
    }

    public void setVisibilityOfArrow(boolean showArrow) {
        if (arrowView != null) {
            arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        }
    }
}
