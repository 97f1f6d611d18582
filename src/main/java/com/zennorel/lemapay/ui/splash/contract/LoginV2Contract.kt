/*
 * The presenter asks for the third-party login state, and the view receives it as a
 * ThirdStateModel.
 */
package com.zennorel.lemapay.ui.splash.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.splash.model.ThirdStateModel

object LoginV2Contract {
    interface View : BaseMvpView {
     fun   getThirdLoginStateSuccess(model: ThirdStateModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun  getThirdLoginState()
    }
}
