package com.zennorel.lemapay.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.header.MaterialHeader;

public class AweMaterialHeader extends MaterialHeader {

    public AweMaterialHeader(Context context) {
        this(context, null);
    }

    public AweMaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AweMaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        // This runs after the superclass constructor, so mCircleView is already set when it is hidden.
        super(context, attrs, defStyleAttr);

        mCircleView.setVisibility(GONE);
    }

}
