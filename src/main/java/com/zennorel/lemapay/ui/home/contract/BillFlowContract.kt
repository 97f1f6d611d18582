/*
 * Sets out the bill-flow screen contract. The presenter loads the currency list for a flow type,
 * the LeBei and wallet data for a chosen currency, and a page of bill records. The view gets each
 * result through a matching callback, and the currency, LeBei and wallet loads also have an error
 * callback.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.BillLogModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.WealthLeBeiModel
import com.zennorel.lemapay.ui.home.model.WealthWalletModel

object BillFlowContract {
    interface Presenter : BaseMvpPresenter<View> {

        /**
         * 获取积分流水的币种列表
         *
         * type: 1 购物积分  2 乐贝 3 我的钱包  4 提现买积分规则
         * isWallet: true 我的钱包 false 其它
         */
        fun getCurrencys(type: String, isWallet: Boolean)

        /**
         * 乐贝 币种
         *
         */
        fun geWealthLeBei(currency: String)

        /**
         * 我的钱包
         *
         */
        fun geWealthWallets(currency: String)

        /**
         * 积分单据列表
         *
         */
        fun getBillFlowList(
            currency_code: String,
            from_type: Int,
            tab: String = "",
            page: Int
        )
    }

    interface View : BaseMvpView {

        /**
         * The total comes as a separate argument beside the page's list of records, not inside the
         * list.
         */
        fun getBillFlowListSuccess(list: MutableList<BillLogModel>, total: Int)

        fun getCurrencySuccess(list: MutableList<CurrencyModel>)

        fun getCurrencyError(errorMsg: String)

        //乐贝 币种
        fun geWealthLeBeiSuccess(model: ResultBean<WealthLeBeiModel>)

        fun geWealthLeBeiError(errorMsg: String)

        /**
         * 我的钱包
         *
         */
        fun geWealthWalletsSuccess(model: ResultBean<WealthWalletModel>)

        fun geWealthWalletsError(errorMsg: String)

    }
}
