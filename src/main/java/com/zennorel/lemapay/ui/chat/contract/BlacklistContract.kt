/*
 * Loads the blacklist and shows it: the presenter's loadBlacklist takes no arguments, and the view
 * receives the blocked entries as a list of FriendModel objects.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.FriendModel

/**
 * Description: 加载黑名单的方法，显示黑名单列表的视图，以 com.zennorel.lemapay.ui.chat.model.FriendModel 为数据模型
 */
object BlacklistContract {
    /**
     * Its generic parameter ties the presenter to this contract's View.
     */
    interface Presenter : BaseMvpPresenter<View> {
        /**
         * 加载黑名单的方法
         */
        fun loadBlacklist()
    }

    interface View : BaseMvpView {
        /**
         * 成功获取黑名单列表时的回调方法
         */
        fun getBlacklistSuccess(list: List<FriendModel>)
    }
}
