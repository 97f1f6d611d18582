/*
 * Extension and top-level functions that create a KAlertDialogBuilder for a Context or Fragment,
 * run the caller's setup on it and return it without showing it. The Fragment and top-level
 * variants delegate to the Context extensions.
 */
package com.zennorel.core.commonext

import android.content.Context
import androidx.fragment.app.Fragment

fun Context.alertDialog(message:String, title:String?, fn: (KAlertDialogBuilder.()->Unit)?):KAlertDialogBuilder {
    val alertDialog=KAlertDialogBuilder(this)
    if (title != null) {
        alertDialog.setTitle(title)
    }
    alertDialog.setMessage(message)
    // Runs after the title and message are set, so the setup block can override either.
    fn?.invoke(alertDialog)
    return alertDialog
}

fun Context.alertDialog(init: KAlertDialogBuilder.() -> Unit):KAlertDialogBuilder {
    val builder = KAlertDialogBuilder(this)
    builder.init()
    return builder
}

fun Fragment.alertDialog(init: KAlertDialogBuilder.() -> Unit):KAlertDialogBuilder {
    // requireActivity throws if the fragment is not attached.
    return requireActivity().alertDialog(init)
}

@JvmName("alertDialogOf")
fun alertDialog(context: Context, init: KAlertDialogBuilder.() -> Unit): KAlertDialogBuilder = context.alertDialog(init)

@JvmName("alertDialogOf")
fun alertDialog(context: Context, message: String, title: String?, init: KAlertDialogBuilder.() -> Unit): KAlertDialogBuilder =
    context.alertDialog(message, title, init)

@JvmName("alertDialogOf")
fun alertDialog(fragment: Fragment, init: KAlertDialogBuilder.() -> Unit): KAlertDialogBuilder = fragment.alertDialog(init)
