/*
 * Narrows BasePayContract to RefundCardModel results, with the presenter bound to this View.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.member.model.RefundCardModel

object ReturnOutContract {

    interface Presenter : BasePayContract.Presenter<View>
    interface View:BasePayContract.View<RefundCardModel>
}
