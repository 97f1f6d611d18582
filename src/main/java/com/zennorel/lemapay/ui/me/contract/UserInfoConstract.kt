/*
 * Declared as a class with no members of its own; it groups a view that receives a UserInfoModel
 * with a presenter that loads it.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.splash.model.UserInfoModel

class UserInfoConstract {
    interface View : BaseMvpView {
        fun onUserInfo(userInfo: UserInfoModel)
    }

    interface Presenter : BaseMvpPresenter<UserInfoConstract.View> {
        fun loadUserInfo()
    }
}
