/*
 * Contract for loading the user's card data. getMeCard ends in getMeCardSuccess with a
 * MeCardModel, or in getMeCardFail with no detail.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.MeCardModel

object MeCardContract {
    interface Presenter : BaseMvpPresenter<View>{
        /**
         * 获取我的货币信息
         */
        fun getMeCard()
    }
    interface View : BaseMvpView{
        fun getMeCardSuccess(model: MeCardModel)
        fun getMeCardFail()
    }
}
