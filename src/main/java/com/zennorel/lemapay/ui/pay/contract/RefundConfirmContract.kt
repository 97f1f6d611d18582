/*
 * Binds the base pay presenter and view to CommonStateModel and adds no methods of its own.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.model.CommonStateModel

object RefundConfirmContract {

    interface Presenter : BasePayContract.Presenter<View> {

    }

    interface View : BasePayContract.View<CommonStateModel> {

    }
}
