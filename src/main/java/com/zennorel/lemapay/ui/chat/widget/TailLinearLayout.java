/*
 * A horizontal row that keeps its second child at its natural width and takes any shortfall from
 * the first child, so the trailing view is not squeezed.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TailLinearLayout extends LinearLayout{

    private View child0;
    private View child1;

    public TailLinearLayout(Context context) {
        this(context, null);
    }

    public TailLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TailLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children, captured once after inflation, are managed, so the layout
        // needs at least two children declared in XML.
        child0 = getChildAt(0);
        child1 = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        child1.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int child1Width = child1.getMeasuredWidth();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 第二个子视图被压缩的宽度，从第一个子视图中扣除
        int delta = child1Width - child1.getMeasuredWidth();
        if(delta > 0){
            child0.measure(MeasureSpec.makeMeasureSpec(child0.getMeasuredWidth()-delta,MeasureSpec.EXACTLY)
                    , MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            child1.measure(MeasureSpec.makeMeasureSpec(child1Width, MeasureSpec.EXACTLY)
                    ,MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
        }
    }
}
