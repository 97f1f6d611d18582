/*
 * Reuses the shared pay presenter and view from BasePayContract unchanged, with ApplyStatusModel
 * as the view's result type.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel

object GetOutContract {

    interface Presenter : BasePayContract.Presenter<View>

    interface View : BasePayContract.View<ApplyStatusModel>
}
