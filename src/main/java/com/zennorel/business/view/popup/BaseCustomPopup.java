/*
 * The setters only record options and return this for chaining. createPopup builds the PopupWindow
 * once: it calls initAttributes first so that setters called there apply, inflates the layout when
 * no view was given, then hands the content to initViews. Setters called after the window exists
 * do not change it. showAsDropDown creates the popup if needed, lowers the activity window's alpha
 * when dimming is on, and shows it. onDismiss, registered as the dismiss listener, sets the alpha
 * back to 1 however the popup closes.
 */
package com.zennorel.business.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup built on first show: a subclass sets its content and options in initAttributes and finds
 * its views in initViews. With the background dim on, the activity behind is dimmed by the dim
 * value while the popup shows.
 */
public abstract class BaseCustomPopup implements PopupWindow.OnDismissListener {

    protected Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    /**
     * The default of 0.7 gives the activity an alpha of 0.3 while the popup shows.
     */
    private float mDimValue = 0.7f;
    private int mAnimationStyle;

    protected BaseCustomPopup(Context context) {
        mContext = context;
    }

    protected abstract void initAttributes();

    protected abstract void initViews(View view);

    public BaseCustomPopup setContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    public BaseCustomPopup setContentView(int layoutId, int width, int height) {
        mLayoutId = layoutId;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public BaseCustomPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public BaseCustomPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    public BaseCustomPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    public BaseCustomPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public BaseCustomPopup createPopup() {
        if (mPopupWindow == null) {
            initAttributes();
            if (mContentView == null) {
                // Inflated with no parent, so the size comes from the width and height passed with
                // the layout id.
                mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            }
            mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
            mPopupWindow.setFocusable(mFocusAndOutsideEnable);
            mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 0 keeps the window's default animation.
            if (mAnimationStyle != 0) {
                mPopupWindow.setAnimationStyle(mAnimationStyle);
            }
            mPopupWindow.setOnDismissListener(this);
            initViews(mContentView);
        }
        return this;
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        createPopup();
        // With dimming off, the alpha is set to 1, which also undoes any earlier dim.
        setActivityAlpha(mBackgroundDimEnable ? 1f - mDimValue : 1f);
        mPopupWindow.showAsDropDown(anchor, offsetX, offsetY);
    }

    public void dismiss() {
        // Before the first show or createPopup call there is no window, so this does nothing.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        setActivityAlpha(1f);
    }

    private void setActivityAlpha(float alpha) {
        // With a context that is not an activity, no window is dimmed.
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }
}
