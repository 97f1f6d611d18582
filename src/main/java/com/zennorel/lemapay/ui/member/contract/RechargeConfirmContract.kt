/*
 * Narrows BasePayContract to RechargeFinishModel results, with the presenter bound to this View
 * and no methods added.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.member.model.RechargeFinishModel

object RechargeConfirmContract {

    interface Presenter:BasePayContract.Presenter<View>
    interface View:BasePayContract.View<RechargeFinishModel>
}
