/*
 * Shows the current account's personal QR code. It first shows any bitmap already in memory for
 * the URL stored under meCodeUrlKey. It then always requests the code from the API and builds the
 * QR bitmap. It stores the URL and bitmap in both caches before handing them to the view. A cache
 * hit therefore leads to receiveQRCodes being called twice: once with the cached bitmap, then with
 * the fresh one.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.im.utils.BitmapCache
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.ReceiverMeCodeContract
import com.zennorel.lemapay.ui.chat.model.BitmapModel
import com.zennorel.lemapay.common.utils.QRCodeCreateUtil
import com.blankj.utilcode.util.SPUtils

class MeCodePresenterImpl() : BaseMvpBridgePresenterImpl<ReceiverMeCodeContract.View>(),
    ReceiverMeCodeContract.Presenter {

    companion object {
        /**
         * Built on each read, so it follows the userId of the current account.
         */
        val meCodeUrlKey: String
            get() = "me_code_url:${LemaPayApplication.getInstance().getAccount()?.userId.orEmpty()}"
    }

    override fun generateQrCode() {
        mView?.loading()
        val url = SPUtils.getInstance().getString(meCodeUrlKey)
        // An empty result means this account has no stored URL. On a memory-cache miss, the
        // loading state stays until the request finishes.
        if (url.isNotEmpty()) {
            val bitmap = BitmapCache.getInstance().getBitmapFromMemCache(url)
            if (bitmap != null) {
                mView?.receiveQRCodes(BitmapModel(url, bitmap))
                mView?.unloading()
            }
        }
        ApiManager.leServices.getMyScanCardCode().map {
            BitmapModel(it.data.url, QRCodeCreateUtil.createQRCode(it.data.url))
        }.onErrorReturn {
            // On any error from the reactive request, this falls back to a blocking call. A null
            // body makes !! throw, and that exception goes on to the error callback below.
            val result = ApiManager.leServices.getMyScanCardCodeCall().execute().body()!!.data
            BitmapModel(result.url, QRCodeCreateUtil.createQRCode(result.url))

        }.compose(applyNetworkSchedulers()).map {
            // Persisting here lets the next generateQrCode show the code from the caches before
            // the network replies.
            SPUtils.getInstance().put(meCodeUrlKey, it.url)
            BitmapCache.getInstance().setBitmapCache(it.url,it.bitmap)
            it
        }.bridgeSubscribe(
            {
                mView?.receiveQRCodes(it)
                mView?.unloading()
            },
            {
                // Errors whose message contains "occurred" show the timeout string; any other
                // message is shown as it is.
                if (it.message.contains("occurred")) {
                    mView?.showError(R.string.chat_timeout)
                } else {
                    mView?.showError(it.message)
                }
                mView?.showErrorLayout()
                mView?.unloading()
            })

    }
}
