/*
 * Saves a friend's remark name on the server, then mirrors it locally before telling the view. The
 * local updates sit inside map, so they run only after the request emits a response and before the
 * success callback. They cover the recent-message entries, the stored user record, the in-memory
 * user cache and an update event. If the request fails, none of the local state is touched and the
 * view shows the error.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.FriendRemarkContract
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.leservice.cache.UserInfoCache
import com.zennorel.lemapay.ui.leservice.model.event.UserInfoEvent

class FriendRemarkImpl : BaseMvpBridgePresenterImpl<FriendRemarkContract.View>(),
    FriendRemarkContract.Presenter {

    override fun saveFriendRemarks(uid: String, remarks: String) {
        bridgeSubscribe(ApiManager.leServices.saveFriendRemark(uid, remarks)
                .map {
                    RecentMessageHelper.getInstance().updateRemarkName(uid, remarks)
                    //保存到数据库
                    val userInfo = AwesomeDataBase.getInstance(UIUtil.getContext()).userInfoDao()
                            .queryUserInfo(uid)
                    // When no stored record exists for the uid, only the recent messages get the
                    // new remark, with no cache update and no event.
                    if (userInfo != null) {
                        userInfo.remark_name = remarks
                        // The cached name width has to follow the new remark name, since that text
                        // is what gets measured.
                        userInfo.nicknameWidth = UIUtil.getTextWidth(userInfo.remark_name, 12)
                        UserInfoCache.getInstance()
                                .putUserInfo(userInfo.uid, userInfo)
                        //发送更新备注名消息
                        UserInfoEvent.post(userInfo)
                    }
                    // Passes the server response through unchanged, so the map is used only for
                    // its side effects.
                    it
                }
                .compose(applyNetworkSchedulers()),
                {
                    mView?.onSaveFriendRemarksSuccess(remarks)
                }, {
            mView?.showError(it.message)
            mView?.showErrorLayout()
        })
    }
}
