/*
 * Backs the friend search screen. searchFriend looks up users by keyword and addFriend sends a
 * request for one uid. Both go through the leServices API on applyNetworkSchedulersF and report
 * results and errors to the view in mView.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.SearchFriendContract

class SearchFriendImpl : BaseMvpBridgePresenterImpl<SearchFriendContract.View>(), SearchFriendContract.Presenter {

    override fun addFriend(friend_uid: String) {
        mView?.loading()
        bridgeSubscribe(
            ApiManager.leServices.addFriend(friend_uid)
                .compose(applyNetworkSchedulersF()),
            {
                mView?.onAddFriendSuccess()
                mView?.unloading()
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }

    override fun searchFriend(keyword: String) {
        bridgeSubscribe(
                ApiManager.leServices.searchFriends(keyword)
                        .compose(applyNetworkSchedulersF()),
                {
                    // A null or empty result list goes to onSearchFriendFail instead of the
                    // success callback. A request error shows both a message and the error layout.
                    if (it.data.list.isNullOrEmpty()) {
                        mView?.onSearchFriendFail()
                    } else {
                        mView?.onSearchFriendSuccess(it.data.list)
                    }
                },
                {
                    mView?.showError(it.message)
                    mView?.showErrorLayout()
                }
        )
    }
}
