/*
 * Pass-through map step that starts the checking animation and returns its input unchanged. With
 * type 1 or showDialogAnim the password dialog runs checkSuccess; otherwise the pay button runs
 * showChecking, both with getPayingHint.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import io.reactivex.functions.Function

class PayAnimFunction(private val type: Int, private val showDialogAnim: Boolean, private val payImpl: BasePayImpl<*, *>)
    : Function<ResultBean<CommonStateModel>, ResultBean<CommonStateModel>> {
    override fun apply(t: ResultBean<CommonStateModel>): ResultBean<CommonStateModel> {
        if (type == 1 || showDialogAnim) {
            payImpl.mView?.getPasswordDialog()?.checkSuccess(payImpl.getPayingHint())
        } else {
            payImpl.mView?.getPayBtn()?.showChecking(payImpl.getPayingHint())
        }
        return t
    }
}
