/*
 * Hands a drawn Bitmap to the presenter to save and gets the saved image path back as a String; no
 * failure callback is declared.
 */
package com.zennorel.lemapay.ui.leservice.contract

import android.graphics.Bitmap
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

class DrawContract {

    interface View : BaseMvpView {
        fun onImageSaved(path: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun saveDrawing(bitmap: Bitmap)
    }
}
