package com.dravavel.booster.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravavel.booster.utils.DeviceUtils;

/** A vertical list that grows with its items up to a height (in dp), and scrolls past it. */
public class MaxHeightLinearLayoutManager extends LinearLayoutManager {

    private final int maxHeight;

    public MaxHeightLinearLayoutManager(Context context, int maxHeightDp) {
        super(context);
        maxHeight = DeviceUtils.dpToPx(context, maxHeightDp);
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int widthSpec, int heightSpec) {
        super.setMeasuredDimension(childrenBounds, widthSpec,
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}
