/*
 * Contract for the home screen. The presenter loads app menus, amount limits, pending notification
 * dialogs, message counts, pay data and credit state. It also checks for a pay password and marks
 * all messages read, and each of these has a view callback. getMaxMinAmount is the only load with
 * a failure callback, which carries a tip and a code.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.AppMenusModel
import com.zennorel.lemapay.ui.home.model.DialogNotifyModel
import com.zennorel.lemapay.ui.home.model.NewsCountModel
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.model.MePayDataModel
import com.zennorel.lemapay.ui.me.model.UserCreditState

object HomeContract {
    interface HomePresenter : BaseMvpPresenter<HomeView> {
        /**
         * 获取AppMenus 应用菜单
         */
        fun getAppMenus(checkLocal: Boolean)

        fun getMaxMinAmount()

        fun checkDialogNotify()

        fun appOpt()

        fun checkPayPsw(type: Int)

        /**
         * 获取app消息列表 消息未读数量
         */
        fun getNewsCount()

        /**
         * 一键已读全部消息
         */
        fun readAllMsg()

        fun getMePay(type: Int)

        fun getUserCreditState()
    }

    interface HomeView : BaseMvpView {

        /**
         * 获取AppMenus 应用菜单
         */
        fun getAppMenusModel(menus: AppMenusModel, isRedDot: Boolean)

        fun getMaxMinAmountFinish(model: MaxMinAmountModel)

        fun getMaxMinAmountFailed(tip: String, code: Int)

        fun onCheckDialogNotifyFinish(models: List<DialogNotifyModel>)

        fun onNoSetPayPsw()
        /**
         * Carries a type Int like the one passed to checkPayPsw. onNoSetPayPsw above takes no
         * argument.
         */
        fun onSetPayPsw(type: Int)

        fun onGetNewsCountSuccess(model: NewsCountModel)

        fun onReadAllMsg()

        /**
         * Delivers the model together with a type Int, matching the type argument of getMePay.
         */
        fun getMePaySuccess(model: MePayDataModel, type: Int)

        fun userCreditState(model: UserCreditState)
    }

}
