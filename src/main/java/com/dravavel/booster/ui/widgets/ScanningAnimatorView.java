/*
 * A view that draws two bitmaps centered, with a horizontal line that sweeps up and down. Above
 * the line the bottom bitmap shows, and below it the top bitmap shows under a translucent mask.
 * startAnim runs a reversing animator whose values onAnimationUpdate stores in scanPosition, and
 * onDraw reads that value to split the image. stopAnim detaches the listener, so the line freezes
 * where it was last drawn.
 */
package com.dravavel.booster.ui.widgets;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dravavel.booster.R;

public class ScanningAnimatorView extends View implements ValueAnimator.AnimatorUpdateListener {
    private boolean isAnimating = false;
    ValueAnimator animator;
    /**
     * Both come from XML attributes; onDraw draws nothing unless both are present, and it sizes
     * and centers the pair using topBitmap's dimensions.
     */
    private Bitmap topBitmap, bottomBitmap;

    private int lineColor, maskColor;//colors
    private int lineHeight;

    /**
     * Y coordinate of the scanning line in view pixels; it is 0 until the animator first updates
     * it.
     */
    private int scanPosition;

    private Paint paint;
    private Path clipPath;

    public ScanningAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().
                obtainStyledAttributes(attrs, R.styleable.ScanningAnimatorView, 0, 0);
        try {
            Drawable topDrawable = a.getDrawable(R.styleable.ScanningAnimatorView_scanTopImage);
            Drawable bottomDrawable = a.getDrawable(R.styleable.ScanningAnimatorView_scanBottomImage);
            // Only a BitmapDrawable (or the current state of a stateful drawable) is accepted; any
            // other drawable type leaves the bitmap null and the view blank.
            if (topDrawable != null && topDrawable.getCurrent() instanceof BitmapDrawable) {
                topBitmap = ((BitmapDrawable) topDrawable.getCurrent()).getBitmap();
            } else {
                topBitmap = null;
            }
            if (bottomDrawable != null && bottomDrawable.getCurrent() instanceof BitmapDrawable) {
                bottomBitmap = ((BitmapDrawable) bottomDrawable.getCurrent()).getBitmap();
            } else {
                bottomBitmap = null;
            }
            // Defaults: a 2 px line, white, and a white mask at alpha 0x1f.
            lineHeight = a.getDimensionPixelSize(R.styleable.ScanningAnimatorView_scanningLineHeight, 2);
            lineColor = a.getColor(R.styleable.ScanningAnimatorView_scanningLineColor, Color.WHITE);
            maskColor = a.getColor(R.styleable.ScanningAnimatorView_scanMaskColor,
                    Color.argb(0x1f, 0xff, 0xff, 0xff));
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        clipPath = new Path();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // IntEvaluator produces Integer values, so the cast unboxes them; postInvalidate works
        // from any thread.
        this.scanPosition = (int) animation.getAnimatedValue();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (topBitmap == null || bottomBitmap == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int picHeight = topBitmap.getHeight();
        int picWidth = topBitmap.getWidth();

        // Centers the image: with h=400 and picHeight=200, top=100, and the image spans rows
        // 100..300 (h - top).
        int top = (h - picHeight) / 2;
        int left = (w - picWidth) / 2;
        paint.setColor(maskColor);
        //draw mask
        canvas.drawRect(0, scanPosition, w, h, paint);

        paint.setColor(lineColor);
        //draw scanning line
        canvas.drawLine(0, scanPosition, w, scanPosition, paint);
        //draw image
        if (scanPosition < top) {
            // The line is above the image, so the whole image lies below it and shows the top
            // bitmap.
            canvas.drawBitmap(topBitmap, left, top, null);
        } else if (scanPosition <= h - top && scanPosition >= top) {
            // The line crosses the image: the bottom bitmap is clipped to the rows above the line
            // and the top bitmap to the rows below it. With top=100, h=400 and scan=250, that is
            // rows 100..250 and 250..300. Save and restore are needed because a second clipPath
            // would otherwise intersect the first and leave nothing.
            canvas.save();
            clipPath.reset();
            clipPath.moveTo(left, top);
            clipPath.lineTo(left + picWidth, top);
            clipPath.lineTo(left + picWidth, scanPosition);
            clipPath.lineTo(left, scanPosition);
            clipPath.close();

            canvas.clipPath(clipPath);
            canvas.drawBitmap(bottomBitmap, left, top, null);
            canvas.restore();

            canvas.save();
            clipPath.reset();
            clipPath.moveTo(left, scanPosition);
            clipPath.lineTo(left + picWidth, scanPosition);
            clipPath.lineTo(left + picWidth, h - top);
            clipPath.lineTo(left, h - top);
            clipPath.close();

            canvas.clipPath(clipPath);
            canvas.drawBitmap(topBitmap, left, top, null);
            canvas.restore();
        } else {
            // The line has passed below the image, so only the bottom bitmap shows.
            canvas.drawBitmap(bottomBitmap, left, top, null);
        }
    }

    /**
     * Reads the current height, so call it after layout. With h=400 and lineHeight=2, the line
     * runs from 399 to 1, keeping it inside the view, and then reverses every 1200 ms without end.
     * The isAnimating guard stops a second animator from starting.
     */
    public void startAnim() {
        if (!isAnimating) {
            int h = getHeight();
            animator = ValueAnimator.ofObject(new IntEvaluator(), h - lineHeight / 2, lineHeight / 2);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(this);
            animator.start();
            isAnimating = true;
        }
    }

    /**
     * The listener is removed before end(), so the animator's jump to its final value does not
     * move the line; the view redraws at the last position.
     */
    public void stopAnim() {
        if (isAnimating) {
            animator.removeUpdateListener(this);
            animator.end();
            postInvalidate();
            isAnimating = false;
        }
    }
}
