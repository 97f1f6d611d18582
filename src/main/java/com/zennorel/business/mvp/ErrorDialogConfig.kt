/*
 * Function object that makes an alert builder into a non-cancelable error dialog with a title, a
 * message and a dismissing button, then shows it. title and message are lateinit and must be set
 * before invoke.
 */
package com.zennorel.business.mvp

import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.lemapay.R

internal class ErrorDialogConfig : (KAlertDialogBuilder) -> Unit {
    lateinit var title: String
    lateinit var message: String

    override fun invoke(builder: KAlertDialogBuilder) {
        builder.setTitle(title)
        builder.setMessage(message)
        builder.positiveButton(R.string.common_i_see) { builder.dismiss() }
        builder.setCancelable(false)
        builder.show()
    }
}
