package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract

object SecurityQuestionContract {

    interface View : BasePayContract.View<Any> {

        /**
         * 删除密保问题成功
         */
       fun deleteSecretProtectionSuccess()


        /**
         * 验证，是否设置支付密码
         */
        fun onHasPayPassword(status: Boolean)

    }

    /**
     * View declares no callback named for getSecretProtection; only deletion success and the
     * pay-password check are reported.
     */
    interface Presenter : BasePayContract.Presenter<View> {
        // whether a pay password is set (answered through onHasPayPassword)
        fun hasPayPassword()

        //删除密保问题
        fun deleteSecretProtection()


    }
}
