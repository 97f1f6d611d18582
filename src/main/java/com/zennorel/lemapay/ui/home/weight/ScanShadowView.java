/*
 * Fills the view with a translucent grey everywhere except the rectangle of the crop view passed
 * to setCropLayout; with no crop view set, nothing is filled.
 */
package com.zennorel.lemapay.ui.home.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.view.View;

import androidx.annotation.NonNull;

import com.zennorel.lemapay.R;

public class ScanShadowView extends View {
    private View mCropLayout;

    public ScanShadowView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCropLayout != null) {
            // DIFFERENCE cuts the crop view's box out of the clip, so drawColor leaves a clear
            // window there. The box is read in the crop view's parent coordinates.
            canvas.clipRect(mCropLayout.getLeft(), mCropLayout.getTop(), mCropLayout.getRight(), mCropLayout.getBottom(), Region.Op.DIFFERENCE);
            canvas.drawColor(getResources().getColor(R.color.grey_translucence));
        }
        super.onDraw(canvas);
    }

    public void setCropLayout(View cropLayout) {
        this.mCropLayout = cropLayout;
    }

}
