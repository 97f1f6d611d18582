/*
 * Dialog callback passing the stored order id and amount to the fragment's payLeChatOder.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.content.DialogInterface

class ConfirmPayDialog(val fragment: BaseImFragment, val orderId: String, val amount: String) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        fragment.payLeChatOder(orderId, amount)
    }
}
