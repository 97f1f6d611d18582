/*
 * A Toolbar whose own onTouchEvent never consumes a touch; the three constructors only forward to
 * Toolbar.
 */
package com.zennorel.lemapay.ui.home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

public class NoTouchToolbar extends Toolbar {
    public NoTouchToolbar(Context context) {
        super(context);
    }

    public NoTouchToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoTouchToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        // Returning false leaves touches that reach the toolbar's own area unhandled, so they pass
        // on to whatever lies behind it. Child views of the toolbar still get their own touches.
        return false;
    }

}
