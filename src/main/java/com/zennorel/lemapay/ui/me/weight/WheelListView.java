package com.zennorel.lemapay.ui.me.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A picker column (year, month, day, count...): the items in a list, the selected one drawn in the
 * selected colour; a tap selects an item and the listener hears its index and text.
 */
public class WheelListView extends ListView {

    private final List<String> items = new ArrayList<>();
    private int selectedIndex = 0;
    private int selectedTextColor = Color.BLACK;
    private int unSelectedTextColor = Color.GRAY;
    private float textSize = 16;
    private boolean canLoop = false;
    private int offset = 1;
    private LineConfig lineConfig;
    private OnWheelChangeListener onWheelChangeListener;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 16, 0, 16);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setText(items.get(position));
            view.setTextColor(position == selectedIndex ? selectedTextColor : unSelectedTextColor);
            return view;
        }
    };

    public WheelListView(Context context) {
        this(context, null);
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> select(position));
    }

    public void setItems(List<String> list) {
        setItems(list, 0);
    }

    public void setItems(List<String> list, String selectedItem) {
        setItems(list, Math.max(list.indexOf(selectedItem), 0));
    }

    public void setItems(String[] list, int index) {
        setItems(Arrays.asList(list), index);
    }

    public void setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        selectedIndex = items.isEmpty() ? 0 : Math.min(Math.max(index, 0), items.size() - 1);
        adapter.notifyDataSetChanged();
        setSelection(Math.max(selectedIndex - offset, 0));
    }

    private void select(int position) {
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelChange(position, items.get(position));
        }
    }

    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public int getCurrentPosition() {
        return selectedIndex;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setLineConfig(LineConfig config) {
        lineConfig = config;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setTextSize(float size) {
        textSize = size;
        adapter.notifyDataSetChanged();
    }

    public interface OnWheelChangeListener {
        void onWheelChange(int index, String item);
    }
}
