/*
 * A pull-to-refresh header built on the SmartRefresh classics internals that shows only a centred
 * arrow and progress indicator; the centre text block and the title are hidden. The constructor
 * fills the shared static label strings from resources while they are null. It then centres and
 * sizes the arrow and progress views, applies the library's ClassicsHeader styled attributes, and
 * settles the key used for the last-update time. After that, the refresh layout drives
 * onStateChanged, which shows, hides and rotates the arrow to match the pull state. onFinish
 * returns the parent's result unchanged.
 */
package com.zennorel.lemapay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zennorel.lemapay.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class LMClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    /**
     * Shared by every instance. Each string is loaded from resources only while it is still null,
     * so every header keeps either a value assigned before the first header is built or the string
     * from the first constructing context's resources.
     */
    public static String pullDownText = null;
    public static String refreshingText = null;
    public static String loadingText;
    public static String releaseText;
    public static String finishText;
    public static String failedText;
    public static String lastUpdateText;
    public static String secondaryText;

    /**
     * The host context's class name is appended to this at the end of construction, unless the
     * host activity already has fragments.
     */
    protected String lastUpdateKey = "LAST_UPDATE_TIME";
    protected boolean enableLastTime = true;

    public LMClassicsHeader(Context context) {
        this(context, null);
    }

    public LMClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if(LMClassicsHeader.pullDownText == null)
            LMClassicsHeader.pullDownText = context.getString(R.string.refresh_header_pulldown);
        if(LMClassicsHeader.refreshingText == null)
            LMClassicsHeader.refreshingText = context.getString(R.string.refresh_header_refreshing);
        if(LMClassicsHeader.loadingText == null)
            LMClassicsHeader.loadingText = context.getString(R.string.refresh_header_loading);
        if(LMClassicsHeader.releaseText == null)
            LMClassicsHeader.releaseText = context.getString(R.string.refresh_header_release);
        if(LMClassicsHeader.finishText == null)
            LMClassicsHeader.finishText = context.getString(R.string.refresh_header_finish);
        if(LMClassicsHeader.failedText == null)
            LMClassicsHeader.failedText = context.getString(R.string.refresh_header_failed);
        if(LMClassicsHeader.lastUpdateText == null)
            LMClassicsHeader.lastUpdateText = context.getString(R.string.refresh_header_lasttime);
        if(LMClassicsHeader.secondaryText == null)
            LMClassicsHeader.secondaryText = context.getString(R.string.srl_header_secondary);

        View arrowView = this.mArrowView;
        View progressView = this.mProgressView;
        DensityUtil density = new DensityUtil();

        // With the centre layout and the title hidden, only the arrow and progress views remain,
        // and both are centred in the parent.
        mCenterLayout.setVisibility(GONE);

        ((RelativeLayout.LayoutParams) this.mArrowView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout.LayoutParams) this.mProgressView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        mTitleText.setVisibility(GONE);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader);
        // lpHeaderText is the arrow view's own params object and lpArrow is the progress view's,
        // so the edits below change those two views' layout.
        RelativeLayout.LayoutParams lpHeaderText = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        LinearLayout.LayoutParams lpHeader = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpHeader.topMargin = ta.getDimensionPixelSize(20, density.dip2px(0));
        // Both views get the same right margin: the value at index 4 in pixels, or 20dp converted
        // by DensityUtil when that attribute is absent.
        lpArrow.rightMargin = ta.getDimensionPixelSize(4, density.dip2px(20));
        lpHeaderText.rightMargin = lpArrow.rightMargin;
        lpHeaderText.width = ta.getLayoutDimension(3, lpHeaderText.width);
        lpHeaderText.height = ta.getLayoutDimension(3, lpHeaderText.height);
        lpArrow.width = ta.getLayoutDimension(6, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(6, lpArrow.height);
        // Index 7 is read after indices 3 and 6 and sets the size of both views, so when it is
        // present it overrides them. When it is absent, each read returns the current value and
        // leaves it unchanged.
        lpHeaderText.width = ta.getLayoutDimension(7, lpHeaderText.width);
        lpHeaderText.height = ta.getLayoutDimension(7, lpHeaderText.height);
        lpArrow.width = ta.getLayoutDimension(7, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(7, lpArrow.height);
        // The finish duration and the last-time flag keep their inherited values unless the
        // attribute is set.
        mFinishDuration = ta.getInt(9, mFinishDuration);
        enableLastTime = ta.getBoolean(8, enableLastTime);
        // The stored int must be a valid SpinnerStyle ordinal, or the array lookup throws. When it
        // is absent, mSpinnerStyle keeps its current value.
        mSpinnerStyle = SpinnerStyle.values()[ta.getInt(1, mSpinnerStyle.ordinal())];

        // A drawable at index 2 replaces the arrow image. Otherwise a library ArrowDrawable with
        // colour -1 (opaque white as an ARGB int) is used. The progress view follows the same rule
        // with index 5.
        if (ta.hasValue(2)) {
            this.mArrowView.setImageDrawable(ta.getDrawable(2));
        } else {
            mArrowDrawable = new ArrowDrawable();
            mArrowDrawable.setColor(-1);
            this.mArrowView.setImageDrawable(mArrowDrawable);
        }

        if (ta.hasValue(5)) {
            this.mProgressView.setImageDrawable(ta.getDrawable(5));
        } else {
            mProgressDrawable = new ProgressDrawable();
            mProgressDrawable.setColor(-1);
            this.mProgressView.setImageDrawable(mProgressDrawable);
        }
        // The primary colour goes through super.setPrimaryColor and the accent colour through
        // setAccentColor, each only when its attribute is set.
        if (ta.hasValue(10)) {
            super.setPrimaryColor(ta.getColor(10, 0));
        }
        if (ta.hasValue(0)) {
            setAccentColor(ta.getColor(0, 0));
        }
        // text attributes are read but not applied
        if (ta.hasValue(14)) {
            ta.getString(14);
        }
        if (ta.hasValue(13)) {
            ta.getString(13);
        }
        if (ta.hasValue(16)) {
            ta.getString(16);
        }
        if (ta.hasValue(12)) {
            ta.getString(12);
        }
        if (ta.hasValue(11)) {
            ta.getString(11);
        }
        if (ta.hasValue(21)) {
            ta.getString(21);
        }
        if (ta.hasValue(17)) {
            ta.getString(17);
        }
        if (ta.hasValue(15)) {
            ta.getString(15);
        }
        // The typed array is recycled before the possible early return below, so no attribute read
        // may be moved after this line.
        ta.recycle();

        // an activity that already hosts fragments keeps the plain update key
        try {
            // When the context is a FragmentActivity whose support fragment manager lists at least
            // one fragment, the constructor returns here. The key then stays LAST_UPDATE_TIME and
            // the preferences call is skipped.
            if(context instanceof FragmentActivity){
                FragmentManager manager = ((FragmentActivity)context).getSupportFragmentManager();
                if(manager != null) {
                    List<Fragment> fs = manager.getFragments();
                    if (fs != null && fs.size() > 0) {
                        return;
                    }
                }
            }
        }catch (Throwable e){
            // Any failure while inspecting fragments is only logged. Construction then continues
            // as if no fragments had been found.
            e.printStackTrace();
        }
        // Example: an activity class MainActivity in package p gives the key
        // LAST_UPDATE_TIMEp.MainActivity, with no separator between the two parts.
        lastUpdateKey += context.getClass().getName();
        // Opens the private preferences file named ClassicsHeader.
        context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return super.onFinish(layout, success);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View arrowView = this.mArrowView;
        // Only the arrow is handled here; the progress view is left to the parent.
        // ReleaseToRefresh animates the arrow to 180 degrees without changing its visibility.
        // PullDownToRefresh and None make it visible and rotate it back to 0, so pulling back
        // below the threshold undoes the flip.
        switch (newState) {
            case Loading:
            case RefreshReleased:
                arrowView.setVisibility(GONE);
                break;
            case None:
            case PullDownToRefresh:
                arrowView.setVisibility(VISIBLE);
                arrowView.animate().rotation(0);
                break;
            // Refreshing, Loading and RefreshReleased all hide the arrow. It reappears only on
            // None or PullDownToRefresh.
            case Refreshing:
                arrowView.setVisibility(GONE);
                break;
            case ReleaseToRefresh:
                arrowView.animate().rotation(180);
                break;
            case ReleaseToTwoLevel:
                arrowView.animate().rotation(0);
                break;
            // Any other state leaves the arrow's visibility and rotation as they are.
            default:
                break;
        }
    }
}
