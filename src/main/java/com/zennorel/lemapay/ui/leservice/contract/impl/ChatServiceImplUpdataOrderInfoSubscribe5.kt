package com.zennorel.lemapay.ui.leservice.contract.impl

import io.reactivex.functions.Consumer

object ChatServiceImplUpdataOrderInfoSubscribe5 : Consumer<Throwable> {
    /**
     * Errors reaching this consumer are discarded; nothing is shown or rethrown.
     */
    override fun accept(e: Throwable) {
    }
}
