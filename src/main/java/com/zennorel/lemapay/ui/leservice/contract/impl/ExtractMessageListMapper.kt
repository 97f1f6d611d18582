/*
 * Unwraps a list-typed API result by returning the list held in its data field, without looking at
 * any other field of the result.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.im.chat.MessageBean

import io.reactivex.functions.Function

object ExtractMessageListMapper : Function<ResultBean<BaseListBean<MessageBean>>, List<MessageBean>> {
    override fun apply(t: ResultBean<BaseListBean<MessageBean>>): List<MessageBean> {
        return t.data.list
    }
}
