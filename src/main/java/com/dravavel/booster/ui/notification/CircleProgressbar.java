/*
 * Draws a grey track ring with a gradient arc over it, whose sweep is the progress as a share of
 * maxNum. setProgressNum either sets the value and redraws, or runs a ValueAnimator that steps the
 * value up from 0. The animator redraws on each frame and writes each step into the attached
 * TextView. The colours and the maximum can change at any time, and each setter asks for a redraw.
 */
package com.dravavel.booster.ui.notification;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** A ring that fills clockwise from the top to show a value out of its maximum. */
public class CircleProgressbar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float maxNum = 100f;
    private float progress;
    private int startColor = Color.GREEN;
    private int endColor = Color.GREEN;
    private TextView textView;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels; both paints share it, so the arc lies exactly on the track.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x33000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
        invalidate();
    }

    /** The text view that counts along while the ring fills. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /** Shows the value at once, or fills up to it over the given milliseconds. */
    public void setProgressNum(int progress, int durationMs) {
        if (durationMs <= 0) {
            this.progress = progress;
            invalidate();
            return;
        }
        // The animation always starts from 0, not from the value shown before.
        ValueAnimator animator = ValueAnimator.ofInt(0, progress).setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            this.progress = value;
            if (textView != null) {
                textView.setText(String.valueOf(value));
            }
            invalidate();
        });
        animator.start();
    }

    /** The ring's colour runs from the first colour to the second along its filled part. */
    public void setProgressColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the full ring width inside the view's bounds.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        progressPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP));
        // Example: progress 30 of 100 sweeps 108 degrees from the top, and progress above maxNum
        // is capped at a full circle.
        canvas.drawArc(bounds, -90, 360 * Math.min(progress, maxNum) / maxNum, false, progressPaint);
    }
}
