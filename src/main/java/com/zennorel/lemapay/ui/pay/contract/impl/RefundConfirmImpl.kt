/*
 * Binds the refund confirmation contract to BasePayImpl over CommonStateModel without declaring
 * any members of its own.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import com.zennorel.lemapay.ui.pay.contract.RefundConfirmContract

class RefundConfirmImpl : BasePayImpl<CommonStateModel, RefundConfirmContract.View>(), RefundConfirmContract.Presenter {

}
