/*
 * Handles the avatar screen's actions: uploading a picture chosen by URI, removing the avatar on
 * the server and in the locally stored account, and setting the avatar by image name. Each action
 * runs its request on the network schedulers. Each action reports back only through the attached
 * view, which may be null, so every view call is null-safe.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import android.net.Uri
import com.zennorel.core.ext.getPathFromUri
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ext.uploadFile
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.AvatarContract
import com.blankj.utilcode.util.Utils

class AvatarPresenterImpl : BaseMvpBridgePresenterImpl<AvatarContract.View>(), AvatarContract.Presenter {


    /**
     * Loading is shown first, and every exit path ends in unloading: a URI with no resolvable
     * path, an upload call that returns no observable, and both the success and error callbacks.
     */
    override fun uploadAvatar(uri: Uri) {
        mView?.loading(getStringResource(R.string.upload_picture, mView?.context!!))
        val path = getPathFromUri(uri, Utils.getApp())
        path?.let {
            val observable1 = it.uploadFile()?.compose(applyNetworkSchedulers())
            if (observable1 != null) {
                // uploadAvatarSuccess receives the response's data field unchanged, while the
                // error branch passes the throwable's message straight to showError.
                bridgeSubscribe(observable1, {
                    mView?.uploadAvatarSuccess(it.data)
                    mView?.unloading()
                }, {
                    mView?.showError(it.message)
                    mView?.unloading()
                })
            } else {
                mView?.unloading()
            }
        }
        // Covers a URI that could not be resolved to a file path, since the let block above runs
        // only for a non-null path.
        if (path == null) mView?.unloading()
    }

    override fun getAvatar() {
        // Sends the literal name "del" through the same endpoint that updateAvatar uses, and
        // clears the local avatar only after that call emits.
        addSubscription(ApiManager.userSettingService.updateAvatar("del")
                .map {
                    // Clear the avatar of the current account locally; yields null when no account is signed in
                    var success: Unit? = null
                    LemaPayApplication.getInstance().getAccount()?.let { u ->
                        u.avatar = ""
                        SwitchAccountUtils.updateAvatar(u.tcp_uid, "", 2)
                        success = Unit
                    }
                    success
                }
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // Completion is reported through onUploadFinish, not by passing any avatar
                    // back to the view.
                    mView?.onUploadFinish()
                }, {
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                }))
    }

    /**
     * The view is shown the caller-supplied avatar value rather than anything from the response,
     * so imgName and avatar must describe the same image for the screen to match the server.
     */
    override fun updateAvatar(imgName: String, avatar: String) {
        addSubscription(ApiManager.userSettingService.updateAvatar(imgName)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.showAvatar(avatar)
                }, {
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                }))
    }


}
