/*
 * Presenter for the incoming friend-request list. It loads the requests, and it accepts or rejects
 * one through the same friendApprove call, passing "1" or "-1". It can also delete a request's log
 * entry. Accept and reject check the response code inside the success callback, not only in the
 * error callback. On code 0 they set the friend's status, then post it with FriendChangeEvent. The
 * list position is passed back to the view so it can update that row.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.FriendApplyForContract
import com.zennorel.lemapay.ui.chat.event.FriendChangeEvent
import com.zennorel.lemapay.ui.chat.model.FriendModel

class FriendApplyForImpl: BaseMvpBridgePresenterImpl<FriendApplyForContract.View>(),FriendApplyForContract.Presenter {

    override fun friendReject(friend: FriendModel, position: Int) {
        mView?.loading()
        // Reject goes through friendApprove with "-1", and accept passes "1".
        ApiManager.leServices
            .friendApprove(friend.uid,"-1")
            .compose(applyNetworkSchedulersF())
            .bridgeSubscribe({
                if (it.code == 0){
                    // The status is changed on the caller's model before the event is posted, so
                    // receivers get -3.
                    friend.status = -3
                    mView?.friendRejectSuccess(position)
                    FriendChangeEvent.post(friend)
                }else{
                    mView?.showMessage(it.msg)
                }
                mView?.unloading()
            },{
                mView?.unloading()
                mView?.showError(it.message)
            })
    }

    override fun friendDeleteLog(friend: FriendModel, position: Int) {
        mView?.loading()
        ApiManager.leServices
            .friendDeleteLog(friend.uid)
            .compose(applyNetworkSchedulersF())
            .bridgeSubscribe({
                mView?.friendDeleteLogSuccess(position)
                mView?.unloading()
            },{
                mView?.unloading()
                mView?.showError(it.message)
            })
    }

    override fun friendAccept(friend_uid:String,position: Int) {
        mView?.loading()
        ApiManager.leServices
            .friendApprove(friend_uid,"1")
            .compose(applyNetworkSchedulersF())
            .bridgeSubscribe({
                when(it.code){
                    0-> {
                        // The view receives it.data before its status is set to 1; only the posted
                        // event is sure to carry status 1.
                        mView?.friendAcceptSuccess(it.data,position)
                        it.data.status = 1
                        FriendChangeEvent.post(it.data)
                    }
                    -10 -> mView?.friendStatusSuccess()
                    else-> mView?.showMessage(it.msg)
                }
                mView?.unloading()
            },{
                // Code -10 triggers friendStatusSuccess from either callback. On this error path
                // the error message is still shown afterwards.
                if (it.code == -10){
                    mView?.friendStatusSuccess()
                }
                mView?.unloading()
                mView?.showError(it.message)
            })
    }

    /**
     * No loading state is shown here. On failure the view gets both the error message and its
     * error layout.
     */
    override fun getApplyForFriendList(){
        ApiManager.leServices
            .getFriendReqList()
            .compose(applyNetworkSchedulersF())
            .bridgeSubscribe({
                mView?.getFriendListSuccess(it.data.list)
            },{
                mView?.showError(it.message)
                mView?.showErrorLayout()
            })
    }
}
