/*
 * Shows a dismissible banner inside a given ViewGroup. show() inflates view_msg_notice with the
 * stored text, adds it below a 65 dp top margin, slides it in from 200 dp above and queues a 3 s
 * auto-dismiss message. The same object acts as the banner's touch listener, turning a short tap
 * into a callback and an upward drag into a dismissal. Every dismissal path ends in animDismiss,
 * which slides the banner up and removes it from the container.
 */
package com.zennorel.lemapay.ui.chat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.R;

public class MsgNoticeWindowView implements View.OnTouchListener {

    private Activity mContext;
    private ViewGroup mainView;
    private onClickMsgListener mClick;
    private String text;

    public MsgNoticeWindowView(Activity context, ViewGroup view) {
        mContext = context;
        mainView = view;
    }

    public void dismiss(View view) {
        animDismiss(view);
    }


    /**
     * Does nothing when the banner is null or has already been detached, so a dismiss request
     * after removal has no effect.
     */
    private void animDismiss(final View view) {
        if (view != null && view.getParent() != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -UIUtil.dp2px(200.0f));
            animator.setDuration(600);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (view != null && view.getParent() != null) {
                        // The banner is removed only after the 600 ms slide-up, so it stays
                        // visible while it leaves.
                        mainView.removeView(view);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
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
        }
    }


    private long clickTime = 0;

    private int downY;

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();//第一次按下的y的坐标
                clickTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A release within 200 ms of the press counts as a tap. mClick is called without a
                // null check, so setOnClickMsgListener must be called before the banner is
                // touched.
                if (System.currentTimeMillis() - clickTime <= 200) {
                    mClick.onMsgClick(view);
                }
                //上滑超过视图高度的2/3时关闭
                double abs = Math.abs(view.getTranslationY());
                // The dismiss threshold is two thirds of the banner height. With a measured height
                // of 150 px, an upward drag past 100 px dismisses the banner and a shorter one
                // snaps it back to 0.
                if (abs > view.getMeasuredHeight() / 1.5) {
                    animDismiss(view);
                    return true;
                }
                view.setTranslationY(0); //视图重置到原位置
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                int offY = moveY - downY;
                // Only upward movement (a negative offset from the press) moves the banner; a
                // downward drag leaves it where it is.
                if (offY < 0) {
                    view.setTranslationY(offY);//view随着手指移动
                    return true;
                }

                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this listener.
        return true;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public void show() {
        createTitleView();
    }

    /**
     * The handler is bound to the looper of the thread that creates this object, so the delayed
     * dismiss runs on that thread.
     */
    private Handler mHander = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // What code 1001 marks the auto-dismiss message, whose obj is the banner created in
            // createTitleView.
            if (msg.what == 1001) {
                animDismiss((View) msg.obj);
            }
        }
    };

    private void createTitleView() {
        View view = View.inflate(mContext, R.layout.view_msg_notice, null);

        TextView textView = view.findViewById(R.id.tv_content);

        textView.setText(getText());
        view.setOnTouchListener(this);


        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIUtil.dp2px(65.0f);
        layoutParams.leftMargin = UIUtil.dp2px(12.0f);
        layoutParams.rightMargin = UIUtil.dp2px(12.0f);

        mainView.addView(view, layoutParams);

        animShow(view);
        Message msg = new Message();
        msg.obj = view;
        msg.what = 1001;
        mHander.sendMessageDelayed(msg, 3000);

    }

    /**
     * 视图出现的动画
     */
    private void animShow(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -UIUtil.dp2px(200.0f), 0);
        animator.setDuration(600);
        animator.start();
    }

    public void setOnClickMsgListener(onClickMsgListener msgListener) {
        this.mClick = msgListener;
    }


    public interface onClickMsgListener {
        void onMsgClick(View view);
    }


}
