/*
 * On each emitted Long, ignoring its value, writes a debug log line that shows IMWebSocket's
 * current SOCKET_STATUS.
 */
package com.zennorel.lemapay.service

import com.zennorel.lemapay.common.socket.IMWebSocket
import com.blankj.utilcode.util.LogUtils
import io.reactivex.functions.Consumer

object ServiceStatusLogConsumer :Consumer<Long> {
    override fun accept(value: Long?) {
        LogUtils.d("ChatService", "LemaService 正在运行 = ${IMWebSocket.instance.SOCKET_STATUS}")
    }
}
