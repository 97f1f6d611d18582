/*
 * Sets the given alert builder's title to the event's data.msg, adds a confirm button that
 * dismisses the dialog, then shows it.
 */
package com.zennorel.lemapay.service

import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.socket.model.event.SocketDataEvent

class SocketDataDialogAction(private val event: SocketDataEvent) : (KAlertDialogBuilder) -> Unit {
    override fun invoke(builder: KAlertDialogBuilder) {
        builder.apply {
            setTitle(event.data.msg)
            positiveButton(R.string.confirm, DismissDialogAction)
            show()
        }
    }
}
