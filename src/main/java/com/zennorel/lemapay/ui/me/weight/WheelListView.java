/*
 * Shows a list of strings as a picker wheel on a ListView whose height is fixed to the selected
 * row plus offset rows above and below it. The adapter pads the list with offset blank rows at
 * each end, or in loop mode repeats it LOOP_ROUNDS times. Every selection, whether from setItems,
 * setSelectedItem or a scroll coming to rest, goes through select. select scrolls the item into
 * the middle row, stores currentPosition and rebinds the rows so that only the middle one takes
 * the selected colour. Two lines drawn over the children frame that middle row.
 */
package com.zennorel.lemapay.ui.me.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A wheel of text items on a ListView: offset rows show above and below the selected one, a
 * scroll settles on the row in the middle and reports it to the OnWheelChangeListener.
 */
public class WheelListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnWheelChangeListener {
        void onWheelChange(int index, String item);
    }

    /**
     * In loop mode the adapter repeats the items this many times, and selections are placed in
     * round 500, which leaves about 500 rounds of scrolling on each side.
     */
    private static final int LOOP_ROUNDS = 1000;

    private final List<String> items = new ArrayList<>();
    /**
     * Rows shown above and below the selected one; the view height, the padding rows and the frame
     * lines all follow it.
     */
    private int offset = 1;
    private boolean canLoop = false;
    private int textSize = 16;
    private int selectedTextColor = 0xFF000000;
    private int unSelectedTextColor = 0xFF999999;
    private LineConfig lineConfig;
    private OnWheelChangeListener listener;
    private int currentPosition = 0;
    /**
     * Row height in pixels, converted once from 40dp with the display density; measuring, snapping
     * and the frame lines all use it.
     */
    private final int itemHeight;
    private final Paint linePaint = new Paint();

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setOnScrollListener(this);
        // The adapter reads items directly, so the setters below only call notifyDataSetChanged
        // after changing them.
        setAdapter(new WheelAdapter());
    }

    public void setItems(List<String> list, String selected) {
        items.clear();
        items.addAll(list);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        // A value that is not in the list gives -1 from indexOf and falls back to the first item;
        // the listener is not called.
        int index = items.indexOf(selected);
        select(index < 0 ? 0 : index, false);
    }

    /** The same with the item at index selected (the first with none, the nearest end when out of range). */
    public void setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        select(Math.max(0, Math.min(index, items.size() - 1)), false);
    }

    public void setItems(String[] list, int index) {
        setItems(Arrays.asList(list), index);
    }

    public void setItems(List<String> list) {
        setItems(list, 0);
    }

    public String getSelectedItem() {
        // currentPosition is 0 after setItems on an empty list, so this returns an empty string
        // rather than reading past the list.
        return items.isEmpty() ? "" : items.get(currentPosition);
    }

    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            select(index, true);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        // Switching loop mode changes which adapter row holds each item, so the current item is
        // scrolled to its new row.
        select(currentPosition, false);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        requestLayout();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        this.unSelectedTextColor = color;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    // The row shown at the top when the given item sits in the middle
    private int firstRowOf(int index) {
        // Example in loop mode with 12 items, offset 1 and index 3: 12 * 500 + 3 - 1 = 6002, so
        // row 6003 sits in the middle and 6003 % 12 = 3.
        return canLoop ? items.size() * (LOOP_ROUNDS / 2) + index - offset : index;
    }

    private void select(int index, boolean notify) {
        currentPosition = index;
        // In loop mode with an empty list the row is 0 + index - offset, which can be negative, so
        // it is clamped to 0.
        setSelectionFromTop(Math.max(firstRowOf(index), 0), 0);
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        if (notify && listener != null) {
            listener.onWheelChange(index, getSelectedItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec: offset 1 gives 3 rows, which is 120dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll that has come to rest picks an item; drags and flings still in progress
        // are ignored.
        if (scrollState != SCROLL_STATE_IDLE || items.isEmpty() || getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        // Rounds to the nearest row. With itemHeight 120 and the first child's top at -70, 70 >
        // 60, so the next row counts as the top row.
        int row = getFirstVisiblePosition() + (-first.getTop() > itemHeight / 2 ? 1 : 0);
        // The middle row is row + offset. In loop mode that row is reduced modulo the list size.
        // Without looping, the leading padding rows make row itself the item index, capped at the
        // last item.
        int index = canLoop ? (row + offset) % items.size() : Math.min(row, items.size() - 1);
        select(index, true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineConfig == null || !lineConfig.isVisible()) {
            return;
        }
        linePaint.setColor(lineConfig.getColor());
        linePaint.setAlpha(lineConfig.getAlpha());
        linePaint.setStrokeWidth(lineConfig.getThickness());
        // ratio is the share of the width cut from each end: ratio 0.1 on 1000 pixels draws from
        // 100 to 900.
        float start = getWidth() * lineConfig.getRatio();
        float end = getWidth() - start;
        // The two lines lie on the top and bottom edges of the middle row.
        canvas.drawLine(start, itemHeight * offset, end, itemHeight * offset, linePaint);
        canvas.drawLine(start, itemHeight * (offset + 1), end, itemHeight * (offset + 1), linePaint);
    }

    private class WheelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (items.isEmpty()) {
                return 0;
            }
            // Without looping, offset blank rows pad each end so the first and last items can
            // reach the middle row.
            return canLoop ? items.size() * LOOP_ROUNDS : items.size() + offset * 2;
        }

        @Override
        public String getItem(int position) {
            if (canLoop) {
                return items.get(position % items.size());
            }
            int index = position - offset;
            // Padding positions map to indices outside the list and show an empty string.
            return index < 0 || index >= items.size() ? "" : items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            String item = getItem(position);
            // Only the middle row of the visible window whose text equals the selected item gets
            // the selected colour; in loop mode its copies in other rows stay unselected.
            boolean selected = !items.isEmpty() && item.equals(getSelectedItem())
                    && position - getFirstVisiblePosition() == offset;
            textView.setTextColor(selected ? selectedTextColor : unSelectedTextColor);
            textView.setText(item);
            return textView;
        }
    }
}
