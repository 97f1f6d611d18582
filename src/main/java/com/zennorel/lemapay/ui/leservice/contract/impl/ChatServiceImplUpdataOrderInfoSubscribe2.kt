package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.im.chat.MessageBean
import io.reactivex.functions.Predicate

object ChatServiceImplUpdataOrderInfoSubscribe2 : Predicate<MutableList<MessageBean>> {
    override fun test(it: MutableList<MessageBean>): Boolean {
        // Filter that passes only non-empty message lists, so empty batches stop here.
        return  it.isNotEmpty()
    }
}
