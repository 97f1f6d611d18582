/*
 * Defines the MVP pair for pre-authorization info: the presenter loads it from an order id and
 * tmpId, and the view gets either an AuthorizationResultModel or a failure message string.
 */
package com.zennorel.lemapay.ui.authorization.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.AuthorizationResultModel

object PreAuthorizationInfoContract {

    interface View : BaseMvpView {
        fun showAuthorizationResult(result: AuthorizationResultModel)

        fun showAuthorizationFailure(msg: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * 获取预授权信息
         */
        fun loadAuthorizationInfo(orderId: String, tmpId: String)
    }
}
