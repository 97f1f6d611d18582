/*
 * Declares an add-friend view and presenter that add no methods to their base MVP types.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

/**
 * 聊天添加好友契约
 */
object ChatAddFriendContract {
    interface View : BaseMvpView
    interface Presenter : BaseMvpPresenter<ChatAddFriendContract.View>
}
