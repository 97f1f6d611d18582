/*
 * A LinearLayout that passes each incoming height measure spec, with its context, to its own
 * KeyBoardObservable before measuring normally, and that can drop all touch input. Callers reach
 * that observable through getKeyBoardObservable. The public dispatch_touch flag decides whether
 * touch events reach this layout and its children.
 */
package com.zennorel.lemapay.ui.leservice.weight.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 描述: 监听键盘弹出状态
 */
public class MeasureLinearLayout extends LinearLayout
{
    /**
     * When false, dispatchTouchEvent returns false without calling super, so neither this layout
     * nor any child sees the event.
     */
    public boolean dispatch_touch = true;//是否分发触摸事件
    //键盘状态弹出状态监听类
    private KeyBoardObservable keyBoardObservable = new KeyBoardObservable();


    public MeasureLinearLayout(Context context)
    {
        this(context, null);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MeasureLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Compares screen coordinates with the view's on-screen bounds, edges included; a null or
     * non-VISIBLE view never matches, and the right and bottom edges come from the measured size,
     * so a view not yet measured has zero area.
     */
    private boolean isTouchPointInView(View view, float x, float y)
    {
        if (view == null)
        {
            return false;
        }

        if (view.getVisibility() != VISIBLE)
        {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        return y >= top
                && y <= bottom
                && x >= left
                && x <= right;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (dispatch_touch)
        {
            return super.dispatchTouchEvent(event);
        }

        return false;
    }

    public KeyBoardObservable getKeyBoardObservable()
    {
        return this.keyBoardObservable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Runs before super.onMeasure, so the observable gets the spec before this layout and its
        // children are measured.
        keyBoardObservable.beforeMeasure(getContext(), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
