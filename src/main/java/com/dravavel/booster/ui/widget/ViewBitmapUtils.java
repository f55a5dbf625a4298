package com.dravavel.booster.ui.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.dravavel.booster.utils.ViewCaptureUtils;

public final class ViewBitmapUtils {

    private ViewBitmapUtils() {
    }

    /** Lays out a view that is in no window at its own size and draws it into a bitmap. */
    public static Bitmap viewToBitmap(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return ViewCaptureUtils.captureView(view);
    }
}
