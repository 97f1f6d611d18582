/*
 * Refund presenter with an empty body; everything it does comes from BasePayImpl, parameterised
 * with RefundCardModel and the ReturnOutContract view.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.member.contract.ReturnOutContract
import com.zennorel.lemapay.ui.member.model.RefundCardModel

class ReturnOutImpl : BasePayImpl<RefundCardModel, ReturnOutContract.View>(), ReturnOutContract.Presenter
