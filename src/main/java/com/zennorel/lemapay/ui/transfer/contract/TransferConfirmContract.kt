/*
 * Reuses the generic pay contract with AcceptPayModel as its result type.
 */
package com.zennorel.lemapay.ui.transfer.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.model.AcceptPayModel

object TransferConfirmContract {
    interface View : BasePayContract.View<AcceptPayModel>

    interface Presenter : BasePayContract.Presenter<View>
}
