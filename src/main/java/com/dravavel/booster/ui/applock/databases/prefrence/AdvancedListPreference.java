/*
 * List preference whose row adds a widget layout with a current-value text and an arrow image. The
 * views are looked up on each bind and kept in fields. setCurrentValue and setVisibilityOfArrow
 * therefore have no effect until the row has been bound at least once.
 */
package com.dravavel.booster.ui.applock.databases.prefrence;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.dravavel.booster.StringDecoder;
import com.booster.powerful.tool.R;

public class AdvancedListPreference extends ListPreference {

    protected TextView currentValueText;
    protected ImageView arrowView;

    public AdvancedListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public AdvancedListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AdvancedListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedListPreference(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so the extra widget layout is used however the preference is
     * created.
     */
    private void init() {
        setWidgetLayoutResource(R.layout.f9);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Looked up again on every bind because the row view can be recycled, which leaves earlier
        // references pointing at another row.
        currentValueText = (TextView) holder.itemView.findViewById(R.id.a2z);
        arrowView = (ImageView) holder.itemView.findViewById(R.id.dl);
    }

    public void setCurrentValue(String currentValue) {
        if (currentValueText != null) {
            // A value equal to the decoded sentinel shows a fixed string resource instead; any
            // other value is shown as given. A null value throws here once the text view exists.
            if (currentValue.equals(StringDecoder.decode(""))) {
                currentValueText.setText(currentValueText.getContext().getString(R.string.o_));
            } else {
                currentValueText.setText(currentValue);
            }
        }
    }

    public void setVisibilityOfArrow(boolean showArrow) {
        if (arrowView != null) {
            arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        }
    }
}
