/*
 * Presenter that saves a drawn bitmap through a one-item stream and passes the string the saver
 * returns to onImageSaved. Any failure shows a short toast instead of reaching the view.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import android.graphics.Bitmap
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ui.leservice.contract.DrawContract
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Flowable

class DrawImpl : BaseMvpBridgePresenterImpl<DrawContract.View>(), DrawContract.Presenter {

    override fun saveDrawing(bitmap: Bitmap) {
        // The same bitmap is both emitted and given to the mapper, which saves the one it was
        // built with.
        val observable = Flowable.just(bitmap).map(DrawImplSaveBitmapMapper(bitmap)).compose(applyNetworkSchedulersF())
        bridgeSubscribe(observable, {
            mView?.onImageSaved(it)
        }, {
            ToastUtils.showShort(R.string.hint_save_photo_fail.getStringResource(context))
        })
    }
}
