/*
 * Full-screen overlay guide that walks the user through three steps and fades in as soon as it is
 * constructed. setTargetView must be called before anything appears, because onDraw draws nothing
 * while mPath is null. That call records the centers of two target views, adjusted by the status
 * bar height. On each draw a translucent scrim is painted. In steps 2 and 3 the scrim gets a
 * circular hole over the matching target, with an arrow beside it. Every step shows a centered
 * confirm button, a title and wrapped content text. Tapping the button advances the step, and
 * after step 3 the view fades out and removes itself from its parent.
 */
package com.zennorel.lemapay.ui.leservice.weight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zennorel.core.util.StatusBarUtil;
import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.R;

public class LeServiceGuideView extends View {

    /**
     * Null until setTargetView runs, so it gates all drawing; it holds the circle cut out of the
     * scrim.
     */
    private Path mPath;
    private Bitmap mArrowLeft;
    private Bitmap mArrowRight;
    /**
     * Shared by the button text, button outline, title and content, so onDraw sets text size and
     * style before each use.
     */
    private TextPaint mPaint;
    private Paint mBitmapPaint;
    /**
     * Width of the confirm label measured at 16sp in init, which matches confirmSize, so it both
     * centers the drawn label and sizes the tap target.
     */
    private float i_see_width;
    private int titleSize = UIUtil.sp2px(20);
    private int confirmSize = UIUtil.sp2px(16);
    private int contentSize = UIUtil.sp2px(14);

    /**
     * Radius of the cut-out circle; the arrow offsets are also measured from it.
     */
    int radius = UIUtil.dp2px(20f);
    /**
     * Center of the step-2 target, in screen pixels with the status bar height subtracted on y.
     */
    private int addX;
    private int addY;
    /**
     * Center of the step-3 target, computed the same way as addX and addY.
     */
    private int listX;
    private int listY;
    /**
     * Current guide step, from 1 to 3; step 1 has no cut-out and no arrow.
     */
    private int step = 1;

    public LeServiceGuideView(Context context) {
        this(context, null);
    }

    public LeServiceGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeServiceGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init ends by starting the fade-in, so every constructor path leaves the view transparent
        // and animating.
        init();
    }

    @SuppressLint("ResourceType")
    private void init() {
        mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitmapPaint.setColor(getResources().getColor(R.color.white));
        mBitmapPaint.setStrokeWidth(2f);//画笔的宽度

        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.white));
        mPaint.setTextSize(UIUtil.sp2px(16));
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.FILL);

        String str = UIUtil.getString(R.string.i_know);
        i_see_width = mPaint.measureText(str);

        //设置选项
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, which halves the memory for
        // the two arrow bitmaps.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //下面两个字段需要组合使用
        options.inPurgeable = true;
        options.inInputShareable = true;
        mArrowLeft = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_guide_left, options);
        mArrowRight = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_guide_right, options);


        startAnimation();
    }

    private void startAnimation() {

        // Alpha goes to 0 first so the view stays invisible through the 500 ms start delay, then
        // rises to 1 over 200 ms and stays there.
        setAlpha(0);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.setStartDelay(500);
        animator.addUpdateListener(valueAnimator -> setAlpha((Float) valueAnimator.getAnimatedValue()));
        animator.start();
    }

    /**
     * Fades alpha from 1 to 0 over 200 ms, then hides the view and detaches it; only touches in
     * step 3 trigger this.
     */
    private void stopAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(200);
        animator.addUpdateListener(valueAnimator -> {
            setAlpha((Float) valueAnimator.getAnimatedValue());
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(GONE);
                ViewGroup parent = (ViewGroup) getParent();
                // The parent is checked because the view may already be detached by the time the
                // animation ends.
                if (parent != null) {
                    parent.removeView(LeServiceGuideView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPath != null) {
            /**
             * 获取view宽高中心点
             * 在目标view中心点处增加圆形
             * 设置clip
             * 绘制半透明背景
             */
            int x = getMeasuredWidth() / 2;
            int y = getMeasuredHeight() / 2;

            //第一步
            if (step == 2) {
                //addCircle 给对应view中心点
                mPath.addCircle(addX, addY, radius, Path.Direction.CCW);
                // clipOutPath exists from API 26 (O); older releases get the same cut-out with
                // Region.Op.DIFFERENCE.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    canvas.clipPath(mPath, Region.Op.DIFFERENCE);
                } else {
                    canvas.clipOutPath(mPath);
                }
            } else if (step == 3) {
                // Resetting drops the step-2 circle so that only the second target is uncovered.
                mPath.reset();
                mPath.addCircle(listX, listY, radius, Path.Direction.CCW);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    canvas.clipPath(mPath, Region.Op.DIFFERENCE);
                } else {
                    canvas.clipOutPath(mPath);
                }
            }

            // drawColor fills only the clip area, so the circle stays unshaded and the target
            // shows through; in step 1 the whole view is shaded.
            canvas.drawColor(getResources().getColor(R.color.grey_translucence));

            //第二步 画箭头
            if (step == 2) {
                Bitmap bitmap = mArrowLeft;
                // The left-pointing arrow's top-left corner sits 10dp right of the circle's edge
                // and level with its bottom.
                canvas.drawBitmap(bitmap, addX + radius + UIUtil.dp2px(10f), addY + radius, mBitmapPaint);
            } else if (step == 3) {
                Bitmap bitmap = mArrowRight;
                // The right-pointing arrow is shifted left by its own width so that its right edge
                // ends 10dp left of the circle.
                canvas.drawBitmap(bitmap, listX - radius - UIUtil.dp2px(10f) - mArrowRight.getWidth(), listY + radius, mBitmapPaint);
            }

            String strConfirm = UIUtil.getString(R.string.i_know);
            mPaint.setTextSize(confirmSize);
            // Centers the label horizontally; the baseline sits half the text size above the
            // center, e.g. a view 1920px high with confirmSize 48px gives a baseline at y = 936.
            float startX = x - i_see_width / 2;
            float startY = y - confirmSize / 2;
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(strConfirm, startX, startY, mPaint);

            // The outline extends 10dp past the text on each side, from one text height plus 5dp
            // above the baseline to 10dp below it.
            RectF rectF = new RectF(startX - UIUtil.dp2px(10f), startY - (confirmSize) - UIUtil.dp2px(5f),
                    startX + i_see_width + UIUtil.dp2px(10f), startY + UIUtil.dp2px(5f) + UIUtil.dp2px(5f));
            mPaint.setStrokeWidth(UIUtil.dp2px(1f));// 设置画笔宽度
            mPaint.setStyle(Paint.Style.STROKE);
            // Corner radius equals the text size, which rounds the short ends of the box.
            canvas.drawRoundRect(rectF, confirmSize, confirmSize, mPaint);
            mPaint.setStrokeWidth(0);

            //第三步 文字
            int textId;
            // Any step other than 1 or 2 falls through to the step-3 strings.
            if (step == 1) {
                textId = R.string.le_service_guide_1_title;
            } else if (step == 2) {
                textId = R.string.le_service_guide_2_title;
            } else {
                textId = R.string.le_service_guide_3_title;
            }
            String strTitle = UIUtil.getString(textId);
            mPaint.setTextSize(titleSize);
            float titleWidth = mPaint.measureText(strTitle);
            // The variable is reused to hold the title's left x, centered on the view.
            titleWidth = x - titleWidth / 2;
            // The title baseline sits 120dp above the view's center, above the button.
            float titleHeight = y - UIUtil.dp2px(120f);
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(strTitle, titleWidth, titleHeight, mPaint);

            if (step == 1) {
                textId = R.string.le_service_guide_1_content;
            } else if (step == 2) {
                textId = R.string.le_service_guide_2_content;
            } else {
                textId = R.string.le_service_guide_3_content;
            }

            String content = UIUtil.getString(textId);
            mPaint.setTextSize(contentSize);
            // Content wider than 300dp is capped, and StaticLayout wraps it to that width; e.g. at
            // density 3, text measuring 1000px becomes a 900px column.
            int contentWidth = (int) mPaint.measureText(content);
            if (contentWidth > UIUtil.dp2px(300f)) {
                contentWidth = UIUtil.dp2px(300f);
            }
            // Shifts the origin to the left edge of the centered column, 20dp below the title
            // baseline, because StaticLayout draws at (0, 0).
            canvas.translate(x - contentWidth / 2, titleHeight + UIUtil.dp2px(20f));
            StaticLayout layout = new StaticLayout(content, mPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            layout.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for DOWN keeps the gesture coming to this view, so the UP arrives
            // here and touches do not reach views underneath.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // Horizontal hit-test allows the full label width plus 30px on each side of
                // center, wider than the drawn box; e.g. width 1080 and label 96px accept x from
                // 414 to 666.
                if (Math.abs(x - getWidth() / 2) < i_see_width + 30f) {
                    // The vertical window is centered on the view, within confirmSize + 30px, so
                    // it covers the box that is drawn just above center.
                    if (Math.abs(y - getHeight() / 2) < confirmSize + 30) {
                        // Steps 1 and 2 advance and redraw; a tap during step 3 starts the
                        // fade-out instead.
                        if (step < 3) {
                            step++;
                            invalidate();
                        } else {
                            stopAnimation();
                        }
                    }
                }
                break;
            // Every action other than DOWN and UP goes to the default View handling.
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * 设置聚焦的view
     *
     * @param view 第二步聚焦的view
     * @param listView 第三步聚焦的view
     */
    public LeServiceGuideView setTargetView(View view, View listView) {
        // A new Path on each call discards any cut-out from earlier steps.
        mPath = new Path();

        // Subtracting the status bar height converts screen y into the coordinates of an overlay
        // whose top sits just below the status bar.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(UIUtil.getContext());
        int[] location = new int[2];
        // Positions are read once here, so the targets must already be laid out; later layout
        // changes are not tracked.
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1] - statusBarHeight;
        // The stored point is the target's center, which is where the circle is drawn.
        addX = left + view.getWidth() / 2;
        addY = top + view.getHeight() / 2;

        listView.getLocationOnScreen(location);
        left = location[0];
        top = location[1] - statusBarHeight;
        listX = left + listView.getWidth() / 2;
        listY = top + listView.getHeight() / 2;

        // Invalidating triggers the first real draw now that mPath exists.
        this.invalidate();
        // Returns this so the call can be chained after construction.
        return this;
    }

}
