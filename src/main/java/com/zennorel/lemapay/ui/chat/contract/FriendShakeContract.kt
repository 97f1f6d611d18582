/*
 * Sends a position to find shake matches; the view gets a ShakeResultModel, or a shakeNoData call
 * when there is nothing.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.ShakeResultModel

/**
 * Description : 好友摇一摇契约
 */
object FriendShakeContract {

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * Latitude and longitude are passed as strings, so any number formatting happens before
         * the call.
         */
        fun shakeFriend(latitude: String, longitude: String)
    }

    interface View : BaseMvpView {
        /**
         * 摇一摇成功
         * @param wrapper 摇一摇结果数据
         */
        fun shakeSuccess(wrapper: ShakeResultModel)

        fun shakeNoData()
    }
}
