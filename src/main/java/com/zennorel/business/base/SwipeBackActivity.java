package com.zennorel.business.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zennorel.business.view.SwipeBackLayout;

/**
 * Activity that closes on a swipe from its left edge, and that keeps itself in the ActivityStack
 * while it lives.
 */
public abstract class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.newInstance().addActivity(this);
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.setEnableGesture(needSwipeBack());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (needSwipeBack()) {
            // The window's content moves into the swipe layout, which then follows the finger.
            ViewGroup decor = (ViewGroup) getWindow().getDecorView();
            View content = decor.getChildAt(0);
            decor.removeView(content);
            mSwipeBackLayout.addView(content);
            decor.addView(mSwipeBackLayout);
        }
    }

    /**
     * Whether this screen can be closed by swiping; screens without it say false.
     */
    public boolean needSwipeBack() {
        return true;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public boolean isSwipeBackEnable() {
        return mSwipeBackLayout.isEnableGesture();
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    /** A completed swipe closes the screen through here; screens that save or answer on leaving override it. */
    public void onSwipeFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.newInstance().removeActivity(this);
        super.onDestroy();
    }
}
