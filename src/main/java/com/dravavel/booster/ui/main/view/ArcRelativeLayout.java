/*
 * Paints its own background as a shape filled with a vertical gradient, whose bottom edge is a
 * cubic curve. The constructor reads two dimensions and enables drawing. onSizeChanged sizes the
 * gradient shader to the height, and onDraw fills the path with it before the children are drawn.
 * updateColor swaps the colors at runtime.
 */
package com.dravavel.booster.ui.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.booster.powerful.tool.R;

public class ArcRelativeLayout extends RelativeLayout {

    // region 字段和属性
    // ====================================================================================
    private Path path;
    private Paint paint;
    private int cornerOffset;
    private int curveDepth;
    private int startColor;
    private int endColor;
    // ====================================================================================
    // endregion 字段和属性


    // region 构造函数
    // ====================================================================================
    public ArcRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcRelativeLayout, 0, 0);
        try {
            // Indexes 0 and 1 follow the order of the ArcRelativeLayout styleable, and both
            // default to 0 px, which gives a flat bottom edge.
            cornerOffset = array.getDimensionPixelSize(0, 0);
            curveDepth = array.getDimensionPixelSize(1, 0);
        } finally {
            // Placed in finally so the TypedArray is recycled even if a read throws.
            array.recycle();
        }
        startColor = context.getResources().getColor(R.color.toolbar_blue_gradient_end_color);
        endColor = context.getResources().getColor(R.color.toolbar_blue_gradient_start_color);

        // ViewGroups skip onDraw by default, and clearing this flag makes it run.
        setWillNotDraw(false);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }
    // ====================================================================================
    // endregion 构造函数


    // Fills the area above a cubic curve that runs along the bottom edge.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // The path is built once from the size at the first draw and then reused. With width 300,
        // height 200, cornerOffset 20 and curveDepth 30, it runs down to (0,180), curves through
        // the control point (100,230) below the view's bottom, ends at (300,170), then goes up the
        // right edge and back to the origin.
        if (path == null) {
            path = new Path();
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(0, height - cornerOffset);
            path.cubicTo(0, height - cornerOffset, width / 3, height + curveDepth, width, height - curveDepth);
            path.lineTo(width, 0);
            path.lineTo(0, 0);
            path.close();
        }

        canvas.save();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paint.setShader(new LinearGradient(0, 0, 0, h, startColor, endColor, Shader.TileMode.CLAMP));
    }

    public void updateColor(int start, int end) {
        startColor = start;
        endColor = end;
        // At zero height there is nothing to size the gradient to, so only the colors are stored,
        // and onSizeChanged builds the shader from them later.
        if (getHeight() != 0) {
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), start, end, Shader.TileMode.CLAMP));
            invalidate();
        }
    }
}
