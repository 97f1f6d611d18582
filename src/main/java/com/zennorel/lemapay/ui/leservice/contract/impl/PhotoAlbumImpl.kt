/*
 * Presenter that loads one album's photo list by id from the le services API and hands the
 * response's data to the view. Loading shows until success or failure arrives, and failure shows
 * the error message.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.contract.PhotoAlbumContract

class PhotoAlbumImpl : BaseMvpBridgePresenterImpl<PhotoAlbumContract.View>(), PhotoAlbumContract.Presenter {

    override fun getAlbumDetails(id: String) {
        mView?.loading()
        val flowable = ApiManager.leServices.getPhotoList(id).compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable,{ bean->
            mView?.unloading()
            mView?.albumDetailsSuccess(bean.data)
        }, {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }
}
