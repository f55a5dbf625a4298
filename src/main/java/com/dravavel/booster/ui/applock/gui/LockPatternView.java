/*
 * Touches feed addCellAt, which maps the finger position to a grid cell and appends that cell once
 * to pattern. onDraw joins the cells in order with lines and draws each dot with one of four
 * drawables, chosen by selection and display mode. A stroke begins on ACTION_DOWN, which clears
 * pattern and notifies the listener, and ends on ACTION_UP, which hands the listener a copy.
 * onMeasure forces the view square so that the cells are square. The dot drawables come from their
 * setters, and any that is unset is skipped when drawing.
 */
package com.dravavel.booster.ui.applock.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** A 3×3 grid of dots: the user draws a pattern through them with one stroke. */
public class LockPatternView extends View {

    /** One dot of the grid; there is one instance per row and column. */
    public static final class PatternCell {
        /**
         * Every cell comes from this table, so comparing by identity, as pattern.contains does,
         * finds the same cell.
         */
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new PatternCell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static PatternCell of(int row, int column) {
            // A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException, so addCellAt
            // checks the bounds before calling this.
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /** How the drawn pattern is shown: as it is drawn and accepted, or refused. */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<PatternCell> pattern);
    }

    private final List<PatternCell> pattern = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener listener;
    private boolean tactileFeedback;
    private Drawable itemInside;
    private Drawable itemInsideWrong;
    private Drawable selected;
    private Drawable selectedWrong;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels: at density 2.0 the lines are 16 px wide.
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setGesturePatternItemInside(int drawable) {
        itemInside = ContextCompat.getDrawable(getContext(), drawable);
    }

    public void setResGesturePatternIteInsideWrong(int drawable) {
        itemInsideWrong = ContextCompat.getDrawable(getContext(), drawable);
    }

    public void setGesturePatternSelected(int drawable) {
        selected = ContextCompat.getDrawable(getContext(), drawable);
    }

    public void setGesturePatternSelectedWrong(int drawable) {
        selectedWrong = ContextCompat.getDrawable(getContext(), drawable);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // When one side measures 0, the other side is used, so the view does not end up 0 by 0.
        if (side == 0) {
            side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(side, side);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every stroke starts from an empty pattern, including one drawn right after a
                // refused pattern that is still shown.
                pattern.clear();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                if (!pattern.isEmpty() && listener != null) {
                    // The listener gets a copy, so its list survives the next ACTION_DOWN clearing
                    // pattern.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Adds the dot under the finger (within a third of a cell from its centre) once. */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Example: on a 300 px view the cells are 100 px. A touch at x=250, y=40 gives column 2,
        // row 0.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // A touch past the right or bottom edge yields an index of 3 or more and is dropped here.
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return;
        }
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        // Only an inner circle counts, with a radius of a third of the cell. In the example the
        // touch must lie within 33.3 px of the centre (250, 50). At (250, 40) it is 10 px away, so
        // cell (0, 2) is added.
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        PatternCell cell = PatternCell.of(row, column);
        if (dx * dx + dy * dy > radius * radius || pattern.contains(cell)) {
            return;
        }
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        boolean wrong = displayMode == DisplayMode.Wrong;
        linePaint.setColor(wrong ? Color.RED : Color.GREEN);
        // Each segment runs from the previous cell's centre to the current one, so fewer than two
        // cells draw no line.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell from = pattern.get(i - 1);
            PatternCell to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, linePaint);
        }
        // Each dot spans half the smaller cell side: a 100 px cell gets a 50 px dot centred in it.
        int half = (int) (Math.min(cellWidth, cellHeight) / 4);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean isSelected = pattern.contains(PatternCell.of(row, column));
                // Wrong mode recolours every dot, not only the selected ones, along with the
                // lines.
                Drawable dot = isSelected ? (wrong ? selectedWrong : selected) : (wrong ? itemInsideWrong : itemInside);
                if (dot != null) {
                    int cx = (int) ((column + 0.5f) * cellWidth);
                    int cy = (int) ((row + 0.5f) * cellHeight);
                    dot.setBounds(cx - half, cy - half, cx + half, cy + half);
                    dot.draw(canvas);
                }
            }
        }
    }
}
