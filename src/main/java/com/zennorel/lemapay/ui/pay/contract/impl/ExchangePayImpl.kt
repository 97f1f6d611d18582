/*
 * Presenter for exchange payment results that declares no members beyond its base class.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.pay.contract.ExchangePayContract
import com.zennorel.lemapay.ui.pay.model.ExchangePayResultModel

class ExchangePayImpl : BasePayImpl<ExchangePayResultModel, ExchangePayContract.View>(),ExchangePayContract.Presenter
