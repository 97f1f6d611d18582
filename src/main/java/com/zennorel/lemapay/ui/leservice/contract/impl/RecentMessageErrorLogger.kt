/*
 * Error consumer that logs one fixed line under queue_dev; the throwable itself is not logged.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.blankj.utilcode.util.LogUtils

import io.reactivex.functions.Consumer

object RecentMessageErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LogUtils.d("queue_dev", "getRecentMessageByQueueId false")
    }
}
