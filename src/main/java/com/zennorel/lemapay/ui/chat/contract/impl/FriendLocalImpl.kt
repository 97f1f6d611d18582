/*
 * Filters a local friend list by a keyword off the calling thread and hands the sorted matches to
 * the view. Each friend is first prepared for searching with the keyword and then matched against
 * it. On failure the view shows both the error layout and the message.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ui.chat.contract.FriendLocalContract
import com.zennorel.lemapay.ui.chat.ext.matchesFriend
import com.zennorel.lemapay.ui.chat.ext.prepareSearchFields
import com.zennorel.lemapay.ui.chat.model.FriendModel
import io.reactivex.Flowable

class FriendLocalImpl : BaseMvpBridgePresenterImpl<FriendLocalContract.View>(),
    FriendLocalContract.Presenter {


    override fun searchLocalFriends(localList: List<FriendModel>, keyword: String) {
        val subscribe = Flowable.fromIterable(localList)
                .filter { t ->
                    t.prepareSearchFields(keyword)
                    // An empty keyword keeps every friend, but prepareSearchFields still runs for
                    // each one first.
                    keyword.isEmpty() || t.matchesFriend(keyword)
                }
                .toList()
                .map {
                    // Sorts the collected matches in place by FriendModel's natural ordering, so
                    // the view always gets a sorted list.
                    it.sort()
                    it
                }
                .compose(applyNetworkSchedulersS())
        bridgeSubscribe(subscribe, {
            mView?.onSearchFinish(it)
        }, {
            mView?.showErrorLayout()
            mView?.showError(it.message)
        })
    }
}
