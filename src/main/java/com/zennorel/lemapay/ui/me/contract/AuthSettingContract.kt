/*
 * Declares reading and changing an authorization setting by type; setAuthSetting takes a
 * FundSettingView, and both its success and failure callbacks carry a FundSettingView with a check
 * flag.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.model.Purview
import com.zennorel.lemapay.ui.me.weight.FundSettingView

object AuthSettingContract {

    interface View : BaseMvpView {
        fun setAuthSettingSuccess(fundSettingView: FundSettingView, check: Boolean)

        fun setAuthSettingFail(fundSettingView: FundSettingView, check: Boolean)

        fun getAuthSettingSuccess(model: Purview)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun setAuthSetting(fundSettingView: FundSettingView, authType:String, amount:String, isClose:Boolean)

        /**
         * The result arrives as a Purview.
         */
        fun getAuthSetting(authType:String)
    }

}
