package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.splash.model.AccountBindModel
import io.reactivex.functions.Function

/**
 * Copies the response message and the forget-password flag into the returned model.
 */
internal class AccountBindMapper(val forgetPsw: Boolean) : Function<ResultBean<AccountBindModel>, AccountBindModel> {
    override fun apply(it: ResultBean<AccountBindModel>): AccountBindModel {
        it.data?.msg = it.msg
        it.data?.isForgetPsw = forgetPsw
        // msg is copied from the wrapper and forgetPsw from the constructor; a null payload throws
        // here instead of returning null.
        return it.data!!
    }
}
