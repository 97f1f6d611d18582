/*
 * Draws a 3 by 3 grid of dots, each centred in an equal cell inside the padding, and turns one
 * touch gesture into an ordered list of distinct dots. onTouchEvent maps each touch point to a dot
 * through hitDot and records it through addDot, which keeps the pattern list and the selected grid
 * in step. onDraw colours the selected dots and joins them with a path, which trails to the finger
 * while drawing is true. On each touch-down the listeners hear onCleared and then onStarted. They
 * hear onProgress for each new dot, and onComplete when the finger lifts with at least one dot.
 */
package com.zennorel.lemapay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 gesture lock: the finger joins dots, and the listener hears the start, each new dot and
 * the finished pattern. setViewMode(2) shows the drawn pattern as wrong until the next touch.
 */
public class PatternLockView extends View {

    /**
     * Number of dots per row and per column; cell sizes, dot ids and every loop use it.
     */
    public static final int DOT_COUNT = 3;

    public interface PatternLockViewListener {
        void onStarted();

        void onProgress(List<Dot> progressPattern);

        void onComplete(List<Dot> pattern);

        void onCleared();
    }

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** 0..8, row by row */
        public int getId() {
            // For example row 1, column 2 gives 5.
            return row * DOT_COUNT + column;
        }
    }

    public static class PatternLockUtils {
        /** The dots' ids in drawing order, e.g. an L from the top left gives "0367". */
        public static String patternToString(PatternLockView view, List<Dot> pattern) {
            // A null pattern gives an empty string; the view argument is not read.
            if (pattern == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (Dot dot : pattern) {
                sb.append(dot.getId());
            }
            return sb.toString();
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    /**
     * selected[row][column] mirrors the pattern list, so a dot the finger passes a second time is
     * ignored.
     */
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean aspectRatioEnabled;
    private int viewMode;
    /**
     * These hold the last touch point; onDraw extends the path to it only while drawing is true.
     */
    private float touchX;
    private float touchY;
    private boolean drawing;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(8f);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setAspectRatioEnabled(boolean enabled) {
        aspectRatioEnabled = enabled;
        requestLayout();
    }

    /** 0 correct, 2 wrong */
    public void setViewMode(int mode) {
        viewMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        // viewMode returns to 0 together with the pattern, so onDraw uses the normal colour again.
        viewMode = 0;
        invalidate();
    }

    public List<Dot> getPattern() {
        // Returns a copy, so callers cannot change the stored pattern.
        return new ArrayList<>(pattern);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatioEnabled) {
            // For example 600 by 400 becomes 400 by 400.
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }

    private float cellWidth() {
        // With width 300 and no padding, each cell is 100 wide.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) DOT_COUNT;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The dot under the point, when the point lies within a third of a cell from its centre. */
    private Dot hitDot(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        // Before layout the width and height are 0, so no dot can be hit.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Integer truncation picks the cell; with 100-pixel cells, a touch at x 160 falls in
        // column 1.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (row < 0 || row >= DOT_COUNT || column < 0 || column >= DOT_COUNT) {
            return null;
        }
        // Continuing the example, the radius is 33.3 and the centre of column 1 is at 150. So x
        // 160 hits, while x 190 is 40 away and misses.
        float radius = Math.min(w, h) / 3f;
        if (Math.abs(x - centerX(column)) > radius || Math.abs(y - centerY(row)) > radius) {
            return null;
        }
        return new Dot(row, column);
    }

    private void addDot(Dot dot) {
        // Points between dots give null, and dots already chosen are skipped, so each dot appears
        // at most once.
        if (dot == null || selected[dot.getRow()][dot.getColumn()]) {
            return;
        }
        selected[dot.getRow()][dot.getColumn()] = true;
        pattern.add(dot);
        for (PatternLockViewListener listener : listeners) {
            // Each listener gets its own copy of the pattern so far.
            listener.onProgress(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Every touch-down starts from an empty pattern. onCleared is sent before
                // onStarted, and then the dot under the finger, if any, is added.
                clearPattern();
                for (PatternLockViewListener listener : listeners) {
                    listener.onCleared();
                }
                drawing = true;
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDot(hitDot(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                addDot(hitDot(touchX, touchY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // Only a lift with at least one dot reports onComplete; a cancel just stops
                // drawing and leaves the dots shown.
                if (!pattern.isEmpty() && event.getAction() == MotionEvent.ACTION_UP) {
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(new ArrayList<>(pattern));
                    }
                }
                break;
            default:
                break;
        }
        // Every event triggers a redraw, and returning true keeps the following move and up events
        // coming to this view.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Selected dots and the path share one colour: red in mode 2, blue otherwise.
        int color = viewMode == 2 ? Color.RED : Color.rgb(0x20, 0x86, 0xF9);
        // With 100-pixel cells the dots are 12.5 px in radius, well inside the hit radius of 33.3.
        float radius = Math.min(cellWidth(), cellHeight()) / 8f;
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                dotPaint.setColor(selected[row][column] ? color : Color.LTGRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
        if (pattern.isEmpty()) {
            return;
        }
        pathPaint.setColor(color);
        Path path = new Path();
        // The path starts at the first dot's centre and runs through the others in the order they
        // were drawn.
        for (int i = 0; i < pattern.size(); i++) {
            Dot dot = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(dot.getColumn()), centerY(dot.getRow()));
            } else {
                path.lineTo(centerX(dot.getColumn()), centerY(dot.getRow()));
            }
        }
        if (drawing) {
            // While the finger is down, the last segment follows it to the current touch point.
            path.lineTo(touchX, touchY);
        }
        canvas.drawPath(path, pathPaint);
    }
}
