package com.dravavel.booster.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.booster.powerful.tool.R;

/** The smart clean widget's ring: a track and an arc for the figure, in the colour of its kind. */
public class SmartCleanWidgetView extends View {

    public enum WidgetType {
        BOOST(R.color.widget_boost), COOLER(R.color.widget_cooler), BATTERY(R.color.widget_battery);

        final int color;

        WidgetType(int color) {
            this.color = color;
        }
    }

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int percentage;

    public SmartCleanWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = getResources().getDisplayMetrics().density * 6;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(ContextCompat.getColor(context, R.color.widget_track));
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setStrokeCap(Paint.Cap.ROUND);
        setPercentage(0, WidgetType.BOOST);
    }

    /** The figure, 0 to 100 (a temperature above 100 fills the ring), and the kind that gives the colour. */
    public void setPercentage(int percentage, WidgetType type) {
        this.percentage = Math.max(0, Math.min(100, percentage));
        arc.setColor(ContextCompat.getColor(getContext(), type.color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        canvas.drawArc(bounds, -90, percentage * 3.6f, false, arc);
    }
}
