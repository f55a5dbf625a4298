/*
 * An image view that draws a bitmap inside a fixed 360×360-pixel circle using a repeating
 * BitmapShader. setTranslation stores an offset, and onDraw applies it to the shader matrix, so
 * repeated calls scroll the tiled bitmap inside the circle.
 */
package com.dravavel.booster.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dravavel.booster.StringDecoder;

public class StarCircleView extends AppCompatImageView {

    private Bitmap mBitMap;
    private Shader mShader;
    private Matrix mMatrix;
    private ShapeDrawable mShapeDrawable;
    private static final String namespace = StringDecoder.a("");

    private float mTranslateX;
    private float mTranslateY;

    public StarCircleView(Context context, AttributeSet attr) {
        super(context, attr);

        // Resource id from a decoded namespace and attribute name, or -1 if absent. The fallback
        // casts getDrawable() to BitmapDrawable, so the view's own image must be a bitmap.
        int resId = attr.getAttributeResourceValue(StringDecoder.a(""), StringDecoder.a(""), -1);
        mBitMap = resId == -1 // the attribute's name is hidden: the view's own image (android:src) stands in
                ? ((BitmapDrawable) getDrawable()).getBitmap() : BitmapFactory.decodeResource(getResources(), resId);

        mShader = new BitmapShader(mBitMap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mMatrix = new Matrix();
        // Copies the shader's current local matrix as a starting point; onDraw replaces it with a
        // pure translation on each frame.
        mShader.getLocalMatrix(mMatrix);

        mShapeDrawable = new ShapeDrawable(new OvalShape());
        mShapeDrawable.getPaint().setShader(mShader);
        mShapeDrawable.getPaint().setAntiAlias(true);
        // Size is in raw pixels, not dp, and matches onMeasure.
        mShapeDrawable.setBounds(0, 0, 360, 360);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the ImageView's own drawable is never painted; only the
        // oval is.
        mMatrix.setTranslate(mTranslateX, mTranslateY);
        mShader.setLocalMatrix(mMatrix);
        mShapeDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBitMap != null) {
            // Measures 360×360 pixels regardless of the parent's measure specs.
            setMeasuredDimension(360, 360);
        }
    }

    public void setTranslation(float translateX, float translateY) {
        // Skips the invalidation when the offset is unchanged; postInvalidate allows calls from
        // any thread.
        if (translateX != mTranslateX || translateY != mTranslateY) {
            this.mTranslateX = translateX;
            this.mTranslateY = translateY;
            postInvalidate();
        }
    }
}
