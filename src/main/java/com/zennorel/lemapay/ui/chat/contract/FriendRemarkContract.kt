/*
 * Saves a remark for a friend uid; on success the view receives the remark string.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

/**
 * Description: 好友备注契约类
 */
object FriendRemarkContract {
    interface View : BaseMvpView {
        fun onSaveFriendRemarksSuccess(remarks: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun saveFriendRemarks(friendUid: String, remarks: String)
    }
}
