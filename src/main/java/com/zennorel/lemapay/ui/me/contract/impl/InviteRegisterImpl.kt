/*
 * Drives the invite-registration screen in two steps. One call loads the grade levels to choose
 * from. Another requests a registration url for the chosen level and turns it into a QR code
 * image. The url response passes through ReceiveQRCodeMapper, which fetches the logo and draws the
 * code before the result reaches the view. Both requests use bridgeSubscribe rather than
 * addSubscription.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import android.graphics.Bitmap
import com.zennorel.business.base.ResultBean
import com.zennorel.core.ext.getSquareBitmap
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.common.utils.QRCodeCreateUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.InviteRegisterContract
import com.zennorel.lemapay.ui.me.model.GradeCodeModel
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class InviteRegisterImpl : BaseMvpBridgePresenterImpl<InviteRegisterContract.View>(), InviteRegisterContract.Presenter {
    override fun loadInviteData() {
        ApiManager.lemapPayService.getGradeLevel()
                .compose(applyNetworkSchedulers())
                .bridgeSubscribe({it ->
                    mView?.apply {
                        showGradeLevels(it.data.list)
                    }
                }, {
                    mView?.showError(it.message)
                })
    }

    override fun registerInvite(switch: Boolean, levelId: Int) {
        mView?.loading()
        // The switch flag is sent as 1 or 0. The view then receives the same GradeCodeModel with
        // its bitmap filled in by the mapper.
        ApiManager.payService.getRegisterUrl(if (switch)1 else 0, levelId)
                .flatMap(ReceiveQRCodeMapper)
                .compose(applyNetworkSchedulers())
                .bridgeSubscribe({it ->
                    mView?.showGradeCode(it)
                    mView?.unloading()
                }, {
                    mView?.showError(it.message)
                    // Any failure, including logo loading or QR drawing inside the mapper, shows
                    // both the error message and the error layout.
                    mView?.showErrorLayout()
                    mView?.unloading()
                })
    }

    // Loads the logo and draws the invite url as a QR code with that logo in the middle.
    private object ReceiveQRCodeMapper : Function<ResultBean<GradeCodeModel>, Observable<GradeCodeModel>> {
        override fun apply(t: ResultBean<GradeCodeModel>): Observable<GradeCodeModel> {
            val logoUrl = t.data.logo

            // zip waits for both the logo bitmap and the url, and emits at most once because just
            // emits a single item. If the logo stream fails or completes empty, no model is
            // produced.
            return Observable.zip(logoUrl.getSquareBitmap(UIUtil.getContext()),
                    Observable.just(t.data.url), BiFunction<Bitmap, String, GradeCodeModel> { bitmap, result ->
                val qrCode = QRCodeCreateUtil.createQRCodeWithLogo(result, bitmap)
                // Mutates the response's model in place and returns that same instance.
                t.data.bitmap = qrCode
                return@BiFunction t.data
            })

        }

    }
}
