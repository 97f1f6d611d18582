/*
 * Manages an organization user's avatar. uploadAvatar turns a picked Uri into a file path and
 * uploads it, clearAvatar sends the marker "del", and updateOrganInfo sends a given image name.
 * The upload uses bridgeSubscribe and wraps the call in a loading dialog. The two update calls
 * subscribe directly, register through addSubscription and route errors through handleHttpError.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import android.net.Uri
import com.zennorel.core.ext.getPathFromUri
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ext.uploadFile
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.OrganAvatarContract
import com.blankj.utilcode.util.Utils

/**
 * @desc 机构用户头像设置相关实现
 */
class OrganAvatarImpl : BaseMvpBridgePresenterImpl<OrganAvatarContract.View>(), OrganAvatarContract.Presenter {

    override fun uploadAvatar(uri: Uri) {
        // The loading text comes from the view's context, so this needs an attached view, and the
        // !! throws otherwise.
        mView?.loading(R.string.upload_picture.getStringResource(mView?.getContext()!!))
        // If the Uri gives no path or uploadFile returns null, no request is made and the loading
        // dialog is dismissed.
        val upload = uri.getPathFromUri(Utils.getApp())?.uploadFile()?.compose(applyNetworkSchedulers())
        if (upload == null) {
            mView?.unloading()
            return
        }
        upload.let {
            bridgeSubscribe(
                it,
                {
                    // Both the success and the failure callback dismiss the loading dialog started
                    // above.
                    mView?.showUploadResult(it.data)
                    mView?.unloading()
                },
                {
                    mView?.showError(it.message)
                    mView?.unloading()
                }
            )
        }
    }

    override fun clearAvatar() {
        // The literal "del" goes in the same field that updateOrganInfo uses for an image name,
        // and the view resets only when that call succeeds.
        addSubscription(ApiManager.userSettingService.updateOrgAvatar("del")
                .compose(applyNetworkSchedulers()).subscribe({
                    mView?.resetAvatar()
                }, {
                    handleHttpError(it) {
                        mView?.showError(it.message)
                    }
                }))
    }

    /**
     * imgName is sent as the org avatar, and the avatar URL is shown only once that call succeeds.
     */
    override fun updateOrganInfo(imgName: String, avatar: String) {
        addSubscription(ApiManager.userSettingService.updateOrgAvatar(imgName)
                .compose(applyNetworkSchedulers()).subscribe({
                    mView?.showAvatarUrl(avatar)
                }, {
                    handleHttpError(it) {
                        mView?.showError(it.message)
                    }
                }))
    }
}
