/*
 * The hooks are empty because the content view is given directly. The overrides only narrow the
 * return type to EasyPopup, so chained calls keep that type up to createPopup.
 */
package com.zennorel.business.view.popup;

import android.content.Context;
import android.view.View;

/**
 * Popup over a ready content view, set up by chained calls ending in createPopup().
 */
public class EasyPopup extends BaseCustomPopup {

    public EasyPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    public EasyPopup setContentView(View contentView) {
        super.setContentView(contentView);
        return this;
    }

    @Override
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        super.setFocusAndOutsideEnable(enable);
        return this;
    }

    @Override
    public EasyPopup createPopup() {
        super.createPopup();
        return this;
    }
}
