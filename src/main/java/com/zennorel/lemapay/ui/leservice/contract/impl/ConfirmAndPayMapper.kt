package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.model.OrderOperationBean
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean

import io.reactivex.Flowable
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

/**
 * The refs are read when apply runs, not when this mapper is built, so values set after
 * construction are used.
 */
class ConfirmAndPayMapper(private val first: Ref.ObjectRef<String>,private val second: Ref.ObjectRef<String>) : Function<ResultBean<MutableList<OrderOperationBean>>, Flowable<ResultBean<ConfirmPayBean>>> {
    override fun apply(t: ResultBean<MutableList<OrderOperationBean>>): Flowable<ResultBean<ConfirmPayBean>> {
        // The order operation result is not read here; it only makes the pay request run after
        // the operation.
        return ApiManager.leServices.confirmToPay(first.element, second.element)
    }
}
