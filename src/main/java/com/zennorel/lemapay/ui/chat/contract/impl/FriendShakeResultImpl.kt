/*
 * Sends one add-friends request for the ids picked from a shake result, joining them into a single
 * comma-separated string. The loading indicator is shown before the request and hidden on both
 * success and failure.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.FriendShakeResultContract

class FriendShakeResultImpl : BaseMvpBridgePresenterImpl<FriendShakeResultContract.View>(),
    FriendShakeResultContract.Presenter {


    override fun addFriends(list: HashSet<String>, shakeId: String) {
        mView?.loading()
        var sb = StringBuilder()
        // Adds a comma after every id except the last, so {a, b, c} becomes "a,b,c" and an empty
        // set gives an empty string. A HashSet fixes no order.
        list.forEachIndexed { index: Int, s: String ->
            sb.append(s)
            if (index != list.size - 1) {
                sb.append(",")
            }
        }
        bridgeSubscribe(ApiManager.leServices
                .addFriends(sb.toString(), shakeId)
                .compose(applyNetworkSchedulersF())
                , {
            mView?.addFriendSuccess(list)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
