/*
 * A LinearLayout that shows two groups of TimeLineBean entries as inflated item views and draws a
 * timeline beside them. setTimeLineData measures the optional group headings, removes the old
 * children, and adds one item per entry, first_list first and then second_list. onDraw then walks
 * the children and draws three things: a dot level with each child's top, solid lines between dots
 * within a group, and a row of small grey dots across the gap between the groups. describe_width
 * is shared state read by item binding, by the margin params and by both draw methods, so it must
 * be final before items are built.
 */
package com.zennorel.lemapay.im.chat.line;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennorel.lemapay.R;

/**
 * Description:时光轴
 */
public class TimelineLayout extends LinearLayout implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Paint mLinePaint;                                               //画线画笔
    private Paint mPointPaint;                                              //画圆画笔
    private Paint mDescribePaint;                                           //描述文字画笔

    private TimeLineData data;

    private float describe_width = 0;
    private float title_height = 0;
    private float describe_padding_width = 0;
    private float point_interval = 0;

    //点属性
    private int mPointSize;                                                 //半径
    private int mPointFirstColor;                                          //点颜色
    private int mPointOtherColor;                                          //点颜色

    //线属性
    private int mLineStrokeWidth;                                           //线宽
    private int mLineColor;                                                 //线颜色
    private int mLineMarginLeft;                                            //左侧间距
    private int mItemTitleLine;                                             //标题行数
    private int mTextColorOne;                                              //主要文字颜色
    private int mTextColorGrey;                                             //次要文字颜色
    private int mTextStyle;                                                 //文字样式

    private int mItemMarginTop;
    private int mItemMarginBottom;
    private int mItemMarginLeft;
    private int mItemMarginRight;
    private ViewGroup.MarginLayoutParams mMarginLayoutParams;


    public TimelineLayout(Context context) {
        this(context, null);
    }

    public TimelineLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. Each attribute is read by a fixed index into
     * R.styleable.TimelineLayout, with a fallback used when the XML does not set it.
     */
    public TimelineLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TimelineLayout);

        //获取左侧距离
        mLineMarginLeft = arr.getDimensionPixelOffset(9, 10);
        //直线属性
        mLineStrokeWidth = arr.getDimensionPixelOffset(11, dipToPx(context, 0.5f));
        mLineColor = arr.getColor(8, context.getResources().getColor(R.color.c_cccccc));

        //圆点属性
        mPointSize = arr.getDimensionPixelSize(13, dipToPx(context, 3));
        mPointFirstColor = arr.getColor(12, context.getResources().getColor(R.color.colorPrimary));
        mPointOtherColor = arr.getColor(12, context.getResources().getColor(R.color.color_f05521));

        //文字颜色
        mTextColorGrey=context.getResources().getColor(R.color.p_hint);

        //item属性
        mItemTitleLine = arr.getInt(16, 3);
        mTextColorOne = arr.getColor(15, context.getResources().getColor(R.color.color_292929));
        // mTextStyle is later handed to setTypeface only when it is 0 to 3; any other value is
        // drawn as Typeface.NORMAL.
        mTextStyle = arr.getInt(14, 0);

        //item属性
        mItemMarginTop = arr.getDimensionPixelOffset(6, dipToPx(context, 0));
        mItemMarginBottom = arr.getDimensionPixelOffset(3, dipToPx(context, 0));
        mItemMarginLeft = arr.getDimensionPixelOffset(4, dipToPx(context, 0));
        mItemMarginRight = arr.getDimensionPixelOffset(5, dipToPx(context, 0));

        // Extra width added to the heading column. Half of it is also added to the timeline x, so
        // at density 2 (76px padding) the dots sit at radius + describe_width + 38px.
        describe_padding_width = dipToPx(context, 38);
        // Target spacing between the grey connector dots, for example 16px at density 2.
        point_interval = dipToPx(context, 8);

        // The TypedArray is released after the last read; no attribute may be read from arr past
        // this point.
        arr.recycle();      //释放资源

        // ViewGroups skip onDraw by default; clearing this flag is what makes onDraw, and so the
        // timeline, run.
        setWillNotDraw(false);      //否则不会调用onDraw

        // initView uses mLineColor, mLineStrokeWidth and mPointFirstColor, so it has to run after
        // the attributes are read.
        initView();
    }

    /**
     * Inflates a fresh item with no parent and attaches the margin params. All items built in one
     * setTimeLineData call share the same MarginLayoutParams object.
     */
    private View bindData(TimeLineBean bean, String describe) {
        View itemView = mInflater.inflate(R.layout.item_timeline, null);
        itemView.setLayoutParams(getMarginLayoutParams());
        bindData(bean, itemView, describe);
        return itemView;
    }

    /**
     * When any heading exists, every item shows its heading view at the same width (describe_width
     * plus padding), so titles line up in one column. Only items given non-null text display a
     * heading; the others show an empty view of that width.
     */
    private void bindData(TimeLineBean bean, View itemView, String describe) {
        TextView tv_describe = itemView.findViewById(R.id.tv_describe);
        if (describe_width != 0) {
            tv_describe.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layParams = tv_describe.getLayoutParams();
            layParams.width = (int) (describe_width + describe_padding_width);
            tv_describe.setLayoutParams(layParams);

            tv_describe.setText(describe);
        } else {
            tv_describe.setVisibility(GONE);
        }

        TextView title = itemView.findViewById(R.id.tv_address);
        title.setText(bean.address);
        title.setTextColor(mTextColorOne);
        // Typeface styles are 0 to 3 (NORMAL, BOLD, ITALIC, BOLD_ITALIC); out-of-range values fall
        // back to NORMAL.
        title.setTypeface(Typeface.DEFAULT, mTextStyle > 3 || mTextStyle < 0 ? Typeface.NORMAL : mTextStyle);
        TextView time = itemView.findViewById(R.id.tv_time);
        // A null or empty time removes the time view from layout instead of leaving a blank line.
        if (TextUtils.isEmpty(bean.time)) {
            time.setVisibility(GONE);
        } else {
            time.setVisibility(VISIBLE);
            time.setText(bean.time);
        }
        title.setMaxLines(mItemTitleLine);
    }

    /**
     * Built once per data set (setTimeLineData clears it), so the left margin follows that data's
     * describe_width.
     */
    private MarginLayoutParams getMarginLayoutParams() {
        if (mMarginLayoutParams == null) {
            mMarginLayoutParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            {
                mMarginLayoutParams.bottomMargin = mItemMarginBottom;
                mMarginLayoutParams.topMargin = mItemMarginTop;
                // With a heading column the item starts flush left, since the heading view
                // supplies the offset; without one the configured item left margin applies.
                mMarginLayoutParams.leftMargin = describe_width == 0 ? mItemMarginLeft : 0;
                mMarginLayoutParams.rightMargin = mItemMarginRight;
            }
        }
        return mMarginLayoutParams;
    }

    /**
     * Builds the three paints once. The point paint's color is overwritten for every dot in
     * drawPoint and drawBetweenLine, so the color set here is only a starting value.
     */
    private void initView() {
        mLinePaint = new Paint(); //画笔
        mLinePaint.setAntiAlias(true); //抗锯齿
        mLinePaint.setDither(true); //防抖动
        mLinePaint.setColor(mLineColor); //设置颜色
        mLinePaint.setStrokeWidth(mLineStrokeWidth); //设置线宽
        mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mPointPaint = new Paint(); //画笔
        mPointPaint.setAntiAlias(true); //抗锯齿
        mPointPaint.setDither(true); //防抖动
        mPointPaint.setColor(mPointFirstColor); //设置颜色
        mPointPaint.setStyle(Paint.Style.FILL);

        mDescribePaint = new TextPaint(); //画笔
        mDescribePaint.setTextSize(spToPx(getContext(), 14));

        // title_height is the 14sp text height (descent minus a negative ascent). Half of it is
        // added to each child's top to place dots and line ends; with ascent -30 and descent 8 the
        // offset is 19px.
        Paint.FontMetrics fm = mDescribePaint.getFontMetrics();
        title_height = fm.descent - fm.ascent;
    }

    //dp转换成px
    public int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 2.75 gives 8.25, which
        // becomes 8, and 0.5dp at density 3 gives 1.5 + 0.5, which becomes 2.
        return (int) (dip * density + 0.5f);
    }

    public int spToPx(Context context, float sp) {
        // Same rounding, but with scaledDensity so the user's font scale is applied.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void drawTimeline(Canvas canvas) {
        // Nothing is drawn until data with a first_list is set, because both draw methods compare
        // child indices against data.first_list.size().
        if (data != null && data.first_list != null) {
            drawPoint(canvas);
            drawBetweenLine(canvas);
        }
    }

    //绘制点
    private void drawPoint(Canvas canvas) {
        // Iterates over the children actually present rather than the list sizes, so dots follow
        // the laid-out item views.
        int childCount = getChildCount();
        for (int childNum = 0; childNum < childCount; childNum++) {
            float x = mPointSize;
            if (describe_width != 0) {
                x += describe_width + describe_padding_width / 2;
            }
            // Children with an index below first_list.size() belong to the first group. With 3
            // first entries, children 0 to 2 get mPointFirstColor and the rest get
            // mPointOtherColor.
            mPointPaint.setColor(childNum <= data.first_list.size() - 1 ? mPointFirstColor : mPointOtherColor);
            // The dot centre is the child's top plus half the text height, the same y that
            // drawBetweenLine uses for line ends.
            int y = (int) (getChildAt(childNum).getTop() + title_height / 2);
            canvas.drawCircle(x, y, mPointSize, mPointPaint);
        }
    }

    //绘制点与点之间的线
    private void drawBetweenLine(Canvas canvas) {
        int childCount = getChildCount();
        float lastY = 0;
        // Each step joins the previous child's dot y (lastY) to this child's dot y; child 0 only
        // records lastY.
        for (int childNum = 0; childNum <= childCount - 1; childNum++) {
            View childView = getChildAt(childNum);
            float x = mPointSize;
            if (describe_width != 0) {
                x += describe_width + describe_padding_width / 2;

            }
            float y = childView.getTop();

            y = y + title_height / 2;

            if (childNum == 0) {
                lastY = y;
            } else {
                // The child at index first_list.size() is the first of the second group, so the
                // gap above it is bridged with small dots instead of a line.
                if (childNum == data.first_list.size()) {
                    // 两组之间用虚点连接
                    float area = y - lastY;
                    // Example: a 100px gap with a 16px interval gives count 6 and a space of about
                    // 16.7px. The loop then draws 5 half-radius dots strictly between the two end
                    // dots.
                    int count = (int) (area / point_interval);
                    float space = area / count;
                    mPointPaint.setColor(mTextColorGrey);
                    for (int i = 0; i < (count - 1); i++) {
                        canvas.drawCircle(x, lastY + (space * (i + 1)), (float) (mPointSize * 0.5), mPointPaint);
                    }
                } else {
                    // A line ending at a first-group child uses the first color; every other line
                    // uses the other color.
                    mLinePaint.setColor(childNum < data.first_list.size() ? mPointFirstColor : mPointOtherColor);
                    canvas.drawLine(x, lastY, x, y, mLinePaint);
                }
                // lastY advances after both the dotted gap and a solid line, so the next segment
                // starts at this child's dot.
                lastY = y;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the background. Children are drawn afterwards in dispatchDraw, so item views
        // paint over the timeline where they overlap.
        drawTimeline(canvas);
    }

    /**
     * Stores data before checking it. If data or either list is null, the method returns without
     * touching the children or describe_width.
     */
    public void setTimeLineData(TimeLineData data) {
        this.data = data;
        if (data == null || data.first_list == null || data.second_list == null) {
            return;
        }
        // Resetting describe_width and the cached params lets the new headings decide the column
        // width and the item left margin.
        describe_width = 0;
        mMarginLayoutParams = null;
        if (!TextUtils.isEmpty(data.first_describe)) {
            // Headings are measured at 14sp. describe_width ends up as the wider of the two, so
            // both groups share one column width.
            mDescribePaint.setTextSize(spToPx(getContext(), 14));
            mDescribePaint.setColor(getContext().getResources().getColor(R.color.color666));
            describe_width = mDescribePaint.measureText(data.first_describe);
        }
        if (!TextUtils.isEmpty(data.second_describe)) {
            float second_describe_width = mDescribePaint.measureText(data.second_describe);
            if (second_describe_width > describe_width) {
                describe_width = second_describe_width;
            }
        }

        // Children are rebuilt only after describe_width is final, because bindData and
        // getMarginLayoutParams both read it.
        removeAllViews();
        for (int i = 0; i < data.first_list.size(); i++) {
            // Only the first item of each group receives the heading text; later items get null
            // and show an empty heading view.
            String describe = (!TextUtils.isEmpty(data.first_describe) && (i == 0)) ? data.first_describe : null;
            addView(bindData(data.first_list.get(i), describe));
        }
        for (int i = 0; i < data.second_list.size(); i++) {
            String describe = (!TextUtils.isEmpty(data.second_describe) && (i == 0)) ? data.second_describe : null;
            addView(bindData(data.second_list.get(i), describe));
        }
    }

}
