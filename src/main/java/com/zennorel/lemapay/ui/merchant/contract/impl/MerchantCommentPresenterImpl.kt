/*
 * Submits a merchant comment for an order, first uploading any attached images and passing the
 * upload result as the image field of ApiManager's addMerchantComment. The loading message shown
 * on the view changes from uploading to submitting once the upload emits. On success the view is
 * unloaded and told the comment succeeded; errors go through handleHttpError, whose onError
 * callback unloads and shows the message. The subscription is registered with addSubscription.
 */
package com.zennorel.lemapay.ui.merchant.contract.impl

import android.net.Uri
import com.zennorel.core.ext.getPathFromUri
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ext.upload
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.merchant.contract.MerchantCommentContract
import com.blankj.utilcode.util.Utils

class MerchantCommentPresenterImpl : BaseMvpBridgePresenterImpl<MerchantCommentContract.View>(),
    MerchantCommentContract.Presenter {

    override fun submitComment(
        order_id: String,
        content: String,
        image: List<Uri>,
        score: String,
        anonymity: String
    ) {
        val observable = if (image.isNotEmpty()) {
            mView?.loading(getStringResource(R.string.upload_picture, mView?.context!!))
            val uriList: MutableList<String> = ArrayList()
            for (uri in image) {
                // Uris for which getPathFromUri gives null are skipped, so fewer paths than images
                // may be uploaded.
                uri.getPathFromUri(Utils.getApp())?.let { uriList.add(it) }
            }
            // Upload the pictures first, then submit the comment with the uploaded result
            uriList.upload().observeOn(defaultMainThreadScheduler()).doOnNext {
                // Runs on the main scheduler set just above, so the view's message switches to
                // submitting before the network scheduler takes over for the comment request.
                mView?.loading(getStringResource(R.string.setting_is_ubmitting, mView?.context!!))
            }.observeOn(defaultNetworkScheduler()).flatMap {
                return@flatMap ApiManager.lemapPayService.addMerchantComment(
                    order_id, content, it, score, anonymity
                )
            }
        } else {
            // With no images, the comment is sent with an empty string as its image field.
            mView?.loading(getStringResource(R.string.setting_is_ubmitting, mView?.context!!))
            ApiManager.lemapPayService.addMerchantComment(
                order_id, content, "", score, anonymity
            )
        }
        addSubscription(observable.compose(applyNetworkSchedulers())
            .subscribe({
                mView?.unloading()
                mView?.submitCommentSuccess()
            }, {
                it.handleHttpError(onError = {
                    mView?.unloading()
                    mView?.showError(it.message)
                })
            }))
    }

}
