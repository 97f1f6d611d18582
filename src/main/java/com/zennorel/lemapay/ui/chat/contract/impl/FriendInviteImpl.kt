/*
 * Presenter for the contacts screen that fetches the invite model and an unread count and hands
 * each to the view; errors go to empty handlers and are dropped. A loaded invite model is also
 * saved as JSON in SharedPreferences, and setInviteEnabled can drop that saved copy before loading
 * again.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.FriendInviteContract
import com.blankj.utilcode.util.SPUtils

/**
 * 通讯录：邀请码与好友申请未读数
 */
class FriendInviteImpl : BaseMvpBridgePresenterImpl<FriendInviteContract.View>(), FriendInviteContract.Presenter {

    /**
     * The invite model is kept as JSON under "sp_invite_url_model", as MainActivityImpl keeps it.
     */
    override fun loadInviteUrl() {
        bridgeSubscribe(ApiManager.payService.getInviteUrl()
            .compose(applyNetworkSchedulersF()), {
            SPUtils.getInstance().put("sp_invite_url_model", GsonUtil.toJson(it.data))
            mView?.InviteUrlSucceed(it.data)
        }, {})
    }

    override fun setInviteEnabled(needClear: Boolean) {
        // With needClear false, the saved copy stays until the new answer overwrites it.
        if (needClear) {
            SPUtils.getInstance().remove("sp_invite_url_model")
        }
        loadInviteUrl()
    }

    override fun loadUnreadCount() {
        bridgeSubscribe(ApiManager.leServices.getUnreadCount()
            .compose(applyNetworkSchedulersF()), {
            mView?.UnreadCountSucceed(it.data.unread_count)
        }, {})
    }
}
