package com.dravavel.booster.vip.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar from 0 to 100 cut into sections, one mark per custom section text: the thumb stops on a
 * mark, each mark's text is written under the bar, and the listener hears the progress (0 to 100).
 */
public class BubbleSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    private SparseArray<String> sectionTexts = new SparseArray<>();
    private int sectionCount = 1;
    private OnProgressChangedListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(UiUtils.spToPx(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), UiUtils.dpToPx(24));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null && progress == snap(progress)) {
                    listener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setProgress(getProgress());
            }
        });
    }

    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        sectionTexts = customSectionTextArray.onCustomize(sectionCount, new SparseArray<>());
        sectionCount = Math.max(1, sectionTexts.size() - 1);
        setProgress(getProgress());
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(snap(progress));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** The mark nearest to the progress. */
    private int snap(int progress) {
        return Math.round(Math.round(progress * sectionCount / 100f) * 100f / sectionCount);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() - textPaint.descent();
        for (int i = 0; i < sectionTexts.size(); i++) {
            float x = getPaddingLeft() + width * sectionTexts.keyAt(i) / sectionCount;
            canvas.drawText(sectionTexts.valueAt(i), x, y, textPaint);
        }
    }
}
