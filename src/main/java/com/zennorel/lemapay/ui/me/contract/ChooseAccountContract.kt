/*
 * Declares switching to another account role with a token; on success the view receives an Account
 * together with the SwitchAccountModel.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

/**
 * A class, not an object, yet it holds only the nested interfaces.
 */
class ChooseAccountContract {

    interface View : BaseMvpView {
        //切换账号成功
        fun switchRoleSuccess(account: Account, switchAccountModel: SwitchAccountModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        //切换账号
        fun switchRole(switchAccountModel: SwitchAccountModel, token: String)
    }
}
