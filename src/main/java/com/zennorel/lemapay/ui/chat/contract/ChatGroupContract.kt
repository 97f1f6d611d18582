/*
 * Lists and searches groups: the presenter fetches the list or searches by keyword, and the view
 * gets QueueInfoModel entries through showGroupList.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel

/**
 * 聊天群队列契约
 */
object ChatGroupContract {

    /**
     * Callers may omit getGroupList's type, which then defaults to the string "3".
     */
    interface Presenter : BaseMvpPresenter<ChatGroupContract.View> {
        /**
         * 获取群列表
         */
        fun getGroupList(type:String ="3")

        /**
         * 搜索群
         */
        fun searchGroups(keyword: String)
    }

    interface View : BaseMvpView {
        fun showGroupList(data: List<QueueInfoModel>)
    }
}
