/*
 * Declares the pay-settings contract on top of BasePayContract: the presenter checks for a pay
 * password and switches small payments. The view receives the pay-password state, the
 * small-payment state and a fingerprint prompt.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract

object PaySettingContract {

    interface View : BasePayContract.View<Any> {

        /**
         * 验证，是否设置支付密码
         */
        fun onHasPayPassword(status: Boolean)
        /**
         * 验证，是否设置支付密码
         */
        fun noHasPayPsw()

        /**
         *  关闭小额支付成功
         */
        fun closeMiniPaySuccess(state:Int)

        /**
         *  開啟指纹支付
         */
        fun openFingerprint()

    }

    /**
     * In closeMiniPay, operationPsw defaults to null, so callers may pass only the state.
     */
    interface Presenter : BasePayContract.Presenter<View> {
        //验证支付密码
        fun checkPayPassword()

        /**
         * Whether a pay password is set, answered through View.onHasPayPassword.
         */
        fun hasPayPassword()

        /**
         *  开关小额支付
         */
        fun closeMiniPay(state: Int,operationPsw:String?=null)


    }
}
