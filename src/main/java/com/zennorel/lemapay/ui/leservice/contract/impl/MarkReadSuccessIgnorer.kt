/*
 * Consumer that accepts a ResultBean<Any> and ignores it, data included.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import io.reactivex.functions.Consumer

internal object MarkReadSuccessIgnorer : Consumer<ResultBean<Any>> {
    override fun accept(t: ResultBean<Any>) {}
}
