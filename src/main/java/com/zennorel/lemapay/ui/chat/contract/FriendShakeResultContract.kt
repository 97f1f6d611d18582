/*
 * Adds several selected users as friends in one call, with one shared remark, and tells the view
 * which ids were added.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import java.util.HashSet

/**
 * Description: 摇一摇结果契约类，管理摇一摇结果页面的视图和逻辑
 */
object FriendShakeResultContract {
    interface View : BaseMvpView {
        /***
         *  好友添加成功
         *  参数：list 已添加的id集合
         */
        fun addFriendSuccess(list: HashSet<String>)
    }

    /**
     * The HashSet input cannot hold duplicate ids, and the success callback gets a HashSet back as
     * well.
     */
    interface Presenter : BaseMvpPresenter<View> {
        /***
         * 批量添加好友
         * 参数： recentUids 用户已选中id集合 remarks备注名
         */

        fun addFriends(recentUids: HashSet<String>, remarks: String)
    }
}
