/*
 * Presenter for editing or creating a group chat. uploadAvatar resolves the picked image to a file
 * path, uploads it with fastUpload, and hands the uploaded file to the view through
 * onAvatarUploaded. updateGroupInfo and createGroup send a title and an image name to leServices.
 * Results come back through bridgeSubscribe callbacks on applyNetworkSchedulersF.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import android.net.Uri

import com.zennorel.core.ext.getPathFromUri
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ext.fastUpload
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.EditGroupContract
import com.blankj.utilcode.util.Utils

class EditGroupImpl : BaseMvpBridgePresenterImpl<EditGroupContract.View>(), EditGroupContract.Presenter {
    override fun uploadAvatar(uri: Uri) {
        if (null != mView) {
            // The loading text is a string resource, resolved with the view's context.
            mView?.loading(R.string.upload_picture.getStringResource(mView?.getContext()!!))
        }
        // If getPathFromUri returns no path, or any later step in this safe-call chain yields
        // null, the elvis branch only clears the loading state. No upload runs and no error is
        // shown.
        getPathFromUri(uri, Utils.getApp())?.fastUpload(1)?.compose(applyNetworkSchedulersF())?.bridgeSubscribe({ upload ->
            val uploadFile = upload.data
            mView?.onAvatarUploaded(uploadFile)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        }) ?: mView?.unloading()
    }

    override fun updateGroupInfo(queueId: String, title: String, imgName: String) {

        // Unlike the other methods, no loading state is shown or cleared around this request.
        ApiManager.leServices.updateGroup(queueId, title, imgName)
            .compose(applyNetworkSchedulersF())
            .bridgeSubscribe({
                mView?.onGroupSaved(it.data)
            },{
                mView?.showError(it.message)
            })
    }

    override fun createGroup(cacheFriend: String, title: String, imgName: String) {
        mView?.loading()
        ApiManager.leServices.createGroupChat(cacheFriend, title, imgName)
            .compose(applyNetworkSchedulersF())
            .bridgeSubscribe({
                mView?.showGroupDetail(it.data)
                mView?.unloading()
            },{
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

}
