/*
 * A view that paints a narrow diagonal white highlight sliding across itself. A LinearGradient
 * shader is shifted through a Matrix by a 0→1 animator and drawn over a rect the size of the view
 * with LIGHTEN blending. The shader and matrix are built on the first non-zero size, and onDraw
 * paints only while the animator runs and the matrix exists. With autoStart, the shimmer starts
 * after the first layout, then starts or stops as view visibility, window visibility and window
 * focus change.
 */
package com.dravavel.booster.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ShimmerView extends View {
    private Paint paint;
    private RectF rect;
    private ValueAnimator animator;

    /**
     * Both stay null until the first non-zero size; the update listener and onDraw check for this.
     */
    private Shader shader = null;
    private Matrix matrix = null;

    /**
     * Never changed from 0 in this class, so the rect is drawn with square corners.
     */
    private float cornerRadius = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float translateX = 0;
    private float translateY = 0;
    /**
     * Read by initAnimator, which runs from the constructor after field initializers, so it is
     * already true there.
     */
    private boolean autoStart = true;

    public ShimmerView(Context context) {
        super(context);
        init(context, null);
    }

    public ShimmerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShimmerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Creates rect and paint before the animator, so the drawing fields exist before any layout or
     * animation callback.
     */
    private void init(Context context, AttributeSet attrs) {
        rect = new RectF();
        paint = new Paint();
        initAnimator();
    }

    private void initAnimator() {
        animator = ValueAnimator.ofFloat(0.0f, 1.0f); // 设置动画属性
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // x runs from -2w to +2w while y runs from 0 to h. With w=100, value 0.25 gives
                // x=-100 and value 0.5 gives x=0.
                translateX = viewWidth * 4 * value - viewWidth * 2;
                translateY = viewHeight * value;
                if (matrix != null) {
                    matrix.setTranslate(translateX, translateY);
                }
                if (shader != null) {
                    shader.setLocalMatrix(matrix);
                }
                invalidate();
            }
        });
        // Repeats forever only with autoStart; otherwise one 2 s pass. The layout listener removes
        // itself on its first call, so this start is tried once, after the first layout.
        if (autoStart && animator != null) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    startShimmer();
                }
            });
        }
    }

    private void startShimmer() {
        // Starts only when the view's own visibility is VISIBLE and the animator is not already
        // running.
        if (animator != null && !animator.isRunning() && getVisibility() == VISIBLE) {
            animator.start();
        }
    }

    private void stopShimmer() {
        if (animator != null && animator.isRunning()) {
            // After cancel the animator is not running, so the invalidate makes onDraw paint
            // nothing and the highlight disappears.
            animator.cancel();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator != null && animator.isRunning() && matrix != null) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight still hold the previous layout's size here; onSizeChanged later
        // sets the rect to the new size.
        rect.set(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only for the first non-zero size; later size changes keep the shader built for the
        // original size.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (viewWidth > 0) {
                // 初始化属性
                shader = new LinearGradient(0, 0, viewWidth, viewHeight, new int[]{0x00ffffff, 0x73ffffff, 0x00ffffff},
                        new float[]{0.4f, 0.45f, 0.5f}, Shader.TileMode.CLAMP);
                // The gradient's alpha-0x73 band covers 0.4–0.5 of the diagonal, and CLAMP extends
                // the transparent ends outward. LIGHTEN keeps the lighter of the band and the
                // pixels already drawn, so only a thin bright stripe appears.
                paint.setShader(shader);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                // 设置mask动画的初始位置
                matrix = new Matrix();
                // Starts the band two widths to the left, which matches the listener's x at value
                // 0.
                matrix.setTranslate(-2 * viewWidth, viewHeight);
                shader.setLocalMatrix(matrix);
                rect.set(0, 0, w, h);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called when this view or an ancestor changes visibility; starting still requires this
        // view's own visibility to be VISIBLE.
        if (visibility == VISIBLE) {
            startShimmer();
        } else {
            stopShimmer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus pauses the shimmer, and regaining focus restarts it.
        if (!hasWindowFocus) {
            stopShimmer();
        } else {
            startShimmer();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startShimmer();
        } else {
            stopShimmer();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Keeps the animation in step with visibility set directly on this view.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startShimmer();
        } else {
            stopShimmer();
        }
    }
}
