/*
 * Runs a two-step guide driven by clicks on the view whose id is btn_voice. The first click moves
 * step from 0 to 1 and calls updateGuideLayout, which swaps in the second page's images and
 * strings, hides a Group and moves the button down. Any later click removes the guide from its
 * parent. The shared step counter decides which of these paths a click takes.
 */
package com.zennorel.lemapay.ui.demand.view;

import android.os.Build;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.zennorel.lemapay.R;

public class DemandGuideView extends LinearLayout implements View.OnClickListener {

    private ConstraintLayout rootLayout;
    private Group group;
    private ImageView keyboardImage;
    private TextView modelText;
    private TextView titleText;
    private TextView infoText;
    private ImageView wordImage;

    /**
     * 0 means the first guide page is showing; any other value means the second page, so the next
     * button click dismisses the guide.
     */
    private int step = 0;
    private ConstraintSet constraintSet;

    protected DemandGuideView() {
        super(null);
    }

    /**
     * beginDelayedTransition has to run before the visibility and constraint changes, so that it
     * records the old layout and animates to the new one.
     */
    private void updateGuideLayout() {
        // 第二步显示，更新布局
        keyboardImage.setImageResource(R.drawable.ic_guide_keyboard);
        modelText.setText(R.string.key_model);
        titleText.setText(R.string.key_title_tip);
        infoText.setText(R.string.key_title_info_tip);
        wordImage.setImageResource(R.drawable.ic_demand_word);
        // 执行渐变
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // transition默认使用AutoTransition，我们可以单独定制自己的Transition
            TransitionManager.beginDelayedTransition(rootLayout);
        }
        // 更新约束
        group.setVisibility(GONE);
        // 更新按钮位置
        constraintSet.clone(rootLayout);
        int marginBottom = getContext().getResources()
                .getDimensionPixelSize(R.dimen.guide_voice_btn_bottom_height);
        // The constraints cloned from rootLayout are applied back unchanged, except for the top
        // margin of btn_voice, which moves by guide_voice_btn_bottom_height.
        constraintSet.setMargin(R.id.btn_voice, ConstraintSet.TOP, marginBottom);
        constraintSet.applyTo(rootLayout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_voice) {
            // 点击了按钮
            if (step == 0) {
                step ++;
                updateGuideLayout();
            } else {
                // 已经是第二步结束，退出
                // 从父容器中移除即可
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                }
            }
        }
    }
}
