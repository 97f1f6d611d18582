/*
 * Contract for a screen that loads currencies, checks a non-custodial card by number and password,
 * and checks whether a pay password is set. getCurrencys defaults tmpPid to
 * AccountUtils.getTcpId(). Kotlin evaluates that default at each call that omits the argument.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeInfoModel

object CurrencysContract {
    interface Presenter : BaseMvpPresenter<View> {
        /**
         * 获取流水的币种列表
         *
         */
        fun getCurrencys(
            type: String,//1 流水  2 乐贝 3 钱包  4 提现买币种  5 提现卖贝币种（bill_logs ）
            tmpPid: String = AccountUtils.getTcpId()
        )

        /**
         * 非托管卡校验接口
         * card_no 非托管卡卡号
         *  pwd 非托管卡卡密码
         */
        fun storedCheckCard(card_no: String, pwd: String)

        /**
         * 检查支付密码
         *
         */
        fun checkPayPsw(type: Int)
    }

    interface View : BaseMvpView {
        /**
         * 币种列表
         *
         */
        fun getCurrencySuccess(currencys: CurrencyAllModel)


        /**
         * 非托管卡校验接口
         */
        fun storedCheckCardSuccess(model: StoredRechargeInfoModel)

        /**
         * onSetPayPsw carries a type Int, matching the type argument of checkPayPsw. onNoSetPayPsw
         * carries nothing.
         */
        fun onSetPayPsw(type: Int)

        fun onNoSetPayPsw()

        //显示当前页面loading 加载框
        fun showLoadingLayout()
    }
}
