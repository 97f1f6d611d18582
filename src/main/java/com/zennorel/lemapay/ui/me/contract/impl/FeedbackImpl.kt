/*
 * Submits user feedback in two forms: a complaint through lemapPayService, and plain feedback text
 * through userSettingService. Both methods follow the same path. When pictures are attached, each
 * Uri is turned into a file path, the paths are uploaded, and the upload result goes into the
 * submit request as pics. With no pictures, the request is sent directly with an empty pics
 * string. The view's loading text changes from the upload stage to the submitting stage. Each
 * subscription is registered with addSubscription, and loading is hidden on both success and
 * failure.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import android.net.Uri
import com.zennorel.core.ext.getPathFromUri
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ext.upload
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.FeedBackContract
import com.blankj.utilcode.util.Utils

/**
 * 意见反馈
 */
class FeedbackImpl : BaseMvpBridgePresenterImpl<FeedBackContract.View>(),
    FeedBackContract.Presenter {
    override fun submitFeedBack(
        type: Int,
        content: String,
        object_type: String,
        object_id: String,
        pics: List<Uri>
    ) {
        // A non-empty pics list makes this an upload-then-submit chain; an empty list sends a
        // single submit request.
        val observable = if (pics.isNotEmpty()) {
            mView?.loading(R.string.upload_picture.getStringResource(mView?.getContext()!!))
            val result = mutableListOf<String>().apply {
                pics.forEach {
                    // A Uri whose path resolves to null is skipped without notice, so three Uris
                    // with one unresolved give two uploaded paths.
                    val realPath = it.getPathFromUri(Utils.getApp())
                    if (realPath != null) {
                        add(realPath)
                    }
                }
            }
            // The chain moves to the main thread so doOnNext can change the loading text on the UI
            // thread, then moves back to the network scheduler before the submit request.
            result.upload()
                .observeOn(defaultMainThreadScheduler())
                .doOnNext {
                    //上传成功，提交服务端
                    mView?.loading(R.string.setting_is_ubmitting.getStringResource(mView?.getContext()!!))
                }
                .observeOn(defaultNetworkScheduler())
                .flatMap {
                    // Here it is the value emitted by upload, passed through as the pics field.
                    ApiManager.lemapPayService.submitComplaint(type, content, object_type, object_id, pics = it)
                }
        } else {
            mView?.loading(R.string.setting_is_ubmitting.getStringResource(mView?.getContext()!!))
            ApiManager.lemapPayService.submitComplaint(type, content, object_type, object_id, "")
        }
        // On success the view is notified, loading is hidden and the server's msg is shown.
        addSubscription(observable.compose(applyNetworkSchedulers()).subscribe({
            mView?.onSubmitSuccess()
            mView?.unloading()
            mView?.showMessage(it.msg)
        }, {
            mView?.unloading()
            handleHttpError(it) {
                mView?.showError(it.message)
            }
        }))
    }

    /**
     * Same upload-then-submit flow as submitFeedBack, but only the detail text and pictures are
     * sent.
     */
    override fun uploadFeedBackImage(
        content: String,
        pics: List<Uri>
    ) {
        val observable = if (pics.isNotEmpty()) {
            mView?.loading(R.string.upload_picture.getStringResource(mView?.getContext()!!))
            val result = mutableListOf<String>().apply {
                pics.forEach {
                    val realPath = it.getPathFromUri(Utils.getApp())
                    if (realPath != null) {
                        add(realPath)
                    }
                }
            }
            result.upload()
                .observeOn(defaultMainThreadScheduler())
                .doOnNext {
                    //上传成功，提交服务端
                    mView?.loading(R.string.setting_is_ubmitting.getStringResource(mView?.getContext()!!))
                }
                .observeOn(defaultNetworkScheduler())
                .flatMap {
                    ApiManager.userSettingService.submitFeedback(detail = content, pics = it)
                }
        } else {
            mView?.loading(R.string.setting_is_ubmitting.getStringResource(mView?.getContext()!!))
            ApiManager.userSettingService.submitFeedback(
                detail = content,
                pics = ""
            )
        }
        addSubscription(observable.compose(applyNetworkSchedulers()).subscribe({
            mView?.submitFeedBackResult(true, it.msg)
            mView?.unloading()
        }, {
            mView?.unloading()
            handleHttpError(it) {
                mView?.showError(it.message)
            }
        }))
    }
}
