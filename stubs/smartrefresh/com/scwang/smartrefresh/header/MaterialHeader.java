// Stands in for SmartRefreshLayout v1 MaterialHeader (SmartRefreshHeader): a round progress circle shown while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class MaterialHeader extends InternalAbstract implements RefreshHeader {

    protected ImageView mCircleView;
    protected ProgressDrawable mProgress;
    protected boolean mFinished;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpinnerStyle = SpinnerStyle.MatchLayout;
        setMinimumHeight(DensityUtil.dp2px(100));
        int diameter = DensityUtil.dp2px(40);
        mCircleView = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFAFAFA);
        mCircleView.setBackground(circle);
        mProgress = new ProgressDrawable();
        mProgress.setColor(0xff0099cc);
        mCircleView.setImageDrawable(mProgress);
        LayoutParams lp = new LayoutParams(diameter, diameter);
        lp.addRule(CENTER_IN_PARENT);
        addView(mCircleView, lp);
    }

    public MaterialHeader setColorSchemeColors(int... colors) {
        // Only the first color is used here; the library's MaterialHeader hands all the colors to
        // its progress drawable, which cycles through them.
        if (colors.length > 0) {
            mProgress.setColor(colors[0]);
        }
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int maxDragHeight) {
        mFinished = false;
        mProgress.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mProgress.stop();
        mFinished = true;
        return 0;
    }
}
