/*
 * Children given to the layout, for example from XML, are the content. The first call to setStatus
 * adds the empty, error and loading views, and every call then switches each child between VISIBLE
 * and GONE so that one group shows; until that first call the content shows untouched. A tap on
 * the error view only calls the retry listener and does not change the status, so the caller sets
 * LOADING and later a result status. setLoadingAnimation can replace the loading view before or
 * after the state views are attached.
 */
package com.zennorel.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import com.zennorel.lemapay.R;

/**
 * Wraps a screen's content and shows, by status, the content itself, a loading indicator, an
 * empty view or an error view; a click on the error view asks the listener to retry.
 */
public class LoadDataLayout extends FrameLayout {

    /**
     * The values are only compared for equality; a status other than these four hides every child,
     * content included.
     */
    public static final int LOADING = 10;
    public static final int SUCCESS = 11;
    public static final int EMPTY = 12;
    public static final int ERROR = 13;

    public interface onRetryListener {
        void onRetryClick();
    }

    private onRetryListener retryListener;
    private View loadingView;
    /**
     * Kept as a field so that the first attach in setStatus uses the size chosen by
     * setLoadingAnimation.
     */
    private LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final LinearLayout emptyView;
    private final TextView errorView;
    private int status = SUCCESS;

    public LoadDataLayout(Context context) {
        this(context, null);
    }

    public LoadDataLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyImage = new ImageView(context);
        emptyImage.setImageResource(R.drawable.ic_list_default);
        emptyText = new TextView(context);
        emptyText.setText(R.string.load_data_layout_empty);
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.addView(emptyImage);
        emptyView.addView(emptyText);
        errorView = new TextView(context);
        errorView.setText(R.string.error_network);
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetryClick();
            }
        });
    }

    public void setOnRetryListener(onRetryListener listener) {
        retryListener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // A loading view with no parent marks that the state views are not attached yet; if
        // setLoadingAnimation ran before the first call, its view is the one added here.
        if (loadingView.getParent() == null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(emptyView, params);
            addView(errorView, params);
            // Added last, so the loading view draws above the empty and error views.
            addView(loadingView, loadingParams);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible;
            if (child == loadingView) {
                visible = status == LOADING;
            } else if (child == emptyView) {
                visible = status == EMPTY;
            } else if (child == errorView) {
                visible = status == ERROR;
            } else {
                // Any child that is not one of the three state views counts as content.
                visible = status == SUCCESS;
            }
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(int color) {
        emptyText.setTextColor(color);
    }

    public void setEmptyBackgroundColor(int color) {
        emptyView.setBackgroundColor(color);
    }

    /**
     * Shows loading as the Lottie animation of the given asset and its image folder, sized in
     * pixels, in place of the progress bar.
     */
    public void setLoadingAnimation(String animation, String imageFolder, int width, int height) {
        LottieAnimationView view = new LottieAnimationView(getContext());
        view.setImageAssetsFolder(imageFolder);
        view.setAnimation(animation);
        view.setRepeatCount(LottieDrawable.INFINITE);
        view.playAnimation();
        loadingParams = new LayoutParams(width, height, Gravity.CENTER);
        View old = loadingView;
        loadingView = view;
        // When the old view is attached, the new one takes its place and the status is applied
        // again so the new view gets the right visibility; otherwise the first setStatus attaches
        // it.
        if (old.getParent() != null) {
            removeView(old);
            addView(view, loadingParams);
            setStatus(status);
        }
    }
}
