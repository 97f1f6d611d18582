/*
 * Declares one argument-free request for the bill type menu, answered with a BillTypeModel through
 * getBillMenuSuccess.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.BillTypeModel

object BillListTypeContract {

    interface View : BaseMvpView {
        //获取账单类型列表成功
        fun getBillMenuSuccess(model: BillTypeModel)

    }

    interface Presenter : BaseMvpPresenter<View> {
        //获取账单类目菜单
        fun getBillMenu()
    }
}
