/*
 * Shows up to nine image URLs as equal square cells in a three-column grid and leaves loading and
 * tap handling to a caller-supplied DisplayImageCallBack. Both setUrlList and
 * setDisplayImageListener rebuild every cell through showImages, so they can be called in either
 * order. Cells built while no callback is set stay blank and do nothing when tapped until the next
 * rebuild.
 */
package com.zennorel.lemapay.ui.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a review, up to nine in a three-column grid; the caller loads each picture and
 * hears which one was tapped.
 */
public class NineGridLayoutView extends GridLayout {

    private static final int MAX_COUNT = 9;

    private final List<String> mUrlList = new ArrayList<>();
    private DisplayImageCallBack mCallBack;

    public NineGridLayoutView(Context context) {
        this(context, null);
    }

    public NineGridLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setUrlList(List<String> urlList) {
        mUrlList.clear();
        if (urlList != null) {
            // addAll copies the entries into mUrlList, so later edits to the caller's list do not
            // reach the grid; twelve URLs keep indices 0 to 8, and null clears the grid.
            mUrlList.addAll(urlList.subList(0, Math.min(urlList.size(), MAX_COUNT)));
        }
        showImages();
    }

    public void setDisplayImageListener(DisplayImageCallBack callBack) {
        mCallBack = callBack;
        showImages();
    }

    private void showImages() {
        removeAllViews();
        // An empty list hides the whole grid with GONE, so it takes no space.
        setVisibility(mUrlList.isEmpty() ? GONE : VISIBLE);
        // The cell side is a quarter of the screen width in pixels; a 1080 px wide screen gives
        // 270 px cells.
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < mUrlList.size(); i++) {
            final int position = i;
            final String url = mUrlList.get(i);
            RatioImageView imageView = new RatioImageView(getContext());
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            // These margins are raw pixels, not dp.
            params.setMargins(4, 4, 4, 4);
            addView(imageView, params);
            if (mCallBack != null) {
                mCallBack.displayImage(imageView, url);
                // The callback gets the grid's own list, which the next setUrlList clears and
                // refills.
                imageView.setOnClickListener(v -> mCallBack.onItemClick(position, url, mUrlList));
            }
        }
    }

    public interface DisplayImageCallBack {
        void displayImage(RatioImageView imageView, String url);

        void onItemClick(int position, String url, List<String> urlList);
    }
}
