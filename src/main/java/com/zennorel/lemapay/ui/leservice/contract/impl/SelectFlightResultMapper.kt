/*
 * Unwraps a ResultBean by returning its data field as the MessageBean, with no check on the
 * result's status.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.im.chat.MessageBean
import io.reactivex.functions.Function

internal object SelectFlightResultMapper : Function<ResultBean<MessageBean>, MessageBean> {

    override fun apply(t: ResultBean<MessageBean>) = t.data
}
