/*
 * Transfer confirmation presenter with no body of its own: it takes BasePayImpl's behaviour with
 * AcceptPayModel as the model type.
 */
package com.zennorel.lemapay.ui.transfer.contract.impl

import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.home.model.AcceptPayModel
import com.zennorel.lemapay.ui.transfer.contract.TransferConfirmContract

class TransferConfirmImpl : BasePayImpl<AcceptPayModel, TransferConfirmContract.View>(), TransferConfirmContract.Presenter
