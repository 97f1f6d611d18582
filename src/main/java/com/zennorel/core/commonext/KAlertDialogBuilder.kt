package com.zennorel.core.commonext

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R

/**
 * Wrapper around [AlertDialog.Builder] with chainable setters.
 */
class KAlertDialogBuilder(private val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)
    /**
     * Stays null until show(), so dismiss() and getDialog() act on nothing before then, and
     * isShowing() returns false.
     */
    private var dialog: AlertDialog? = null

    /**
     * Default negative action: just closes the dialog.
     */
    private object NegativeDismiss : (DialogInterface) -> Unit {
        override fun invoke(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }

    private object NeutralDismiss : (DialogInterface) -> Unit {
        override fun invoke(dialog: DialogInterface) {
            dialog.dismiss()
        }
    }

    /**
     * Background dim amount
     */
    private var dimAmount = 0.5F

    /**
     * Color of the negative button
     */
    private var negativeColor = 0

    /**
     * Dim the background amount
     */
    fun setDimAmount(d: Float) = apply {
        // Only applied when show() runs. 0 means no dimming and 1 means full dimming.
        dimAmount = d
    }

    /**
     * Setting a message
     */
    fun setMessage(@StringRes message: Int) = apply {
        builder.setMessage(message)
    }

    /**
     * Setting a custom view
     */
    fun setCustomView(view: View) = apply {
        builder.setView(view)
    }

    /**
     * Setting a custom view
     */
    fun setView(view: View) = apply {
        builder.setView(view)
    }

    /**
     * Setting a message string
     */
    fun setMessage(title: CharSequence) = apply {
        builder.setMessage(title)
    }

    /**
     * Setup a negative button
     */
    fun negativeButton(@StringRes textResource: Int = R.string.string_no, f: (DialogInterface) -> Unit = NegativeDismiss) = apply {
        negativeButton(ctx.getString(textResource), f)
    }

    /**
     * Setup a negative button
     */
    fun negativeButton(title: String, f: (DialogInterface) -> Unit) = apply {
        builder.setNegativeButton(title) { dialog, _ ->
            f.invoke(dialog)
        }
    }

    /**
     * what to do on dismiss of the dialog
     */
    fun onDismiss(listener: () -> Unit) = apply {
        // The builder keeps a single dismiss listener, so calling this again replaces the earlier
        // one.
        builder.setOnDismissListener {
            listener()
        }
    }

    /**
     * Setting if cancelable or not
     */
    fun setCancelable(cancelable: Boolean) = apply {
        builder.setCancelable(cancelable)
    }

    /**
     * Dismiss the dialog
     */
    fun dismiss() = dialog?.dismiss()

    /**
     * Get the dialog
     */
    fun getDialog(): AlertDialog? {
        return dialog
    }

    /**
     * Negative color
     */
    fun setNegativeColor(color: Int) = apply {
        negativeColor = color
    }

    /**
     * Neutral button
     */
    fun neutralButton(@StringRes textResource: Int = R.string.string_ok, f: (DialogInterface) -> Unit = NeutralDismiss) = apply {
        neutralButton(ctx.getString(textResource), f)
    }

    /**
     * Setting title with a string
     */
    fun setTitle(title: CharSequence) = apply {
        builder.setTitle(title)
    }

    /**
     * setting title with string from resources
     */
    fun setTitle(@StringRes title: Int) = apply {
        builder.setTitle(title)
    }

    /**
     * Neutral button
     */
    fun neutralButton(title: String, f: (DialogInterface) -> Unit) = apply {
        builder.setNeutralButton(title) { dialog, _ ->
            f.invoke(dialog)
        }
    }

    /**
     * Positive button
     */
    fun positiveButton(@StringRes textResource: Int = R.string.string_ok, f: (DialogInterface) -> Unit) = apply {
        positiveButton(ctx.getString(textResource), f)
    }

    /**
     * Positive button
     */
    fun positiveButton(title: String, f: (DialogInterface) -> Unit) = apply {
        builder.setPositiveButton(title) { dialog, _ ->
            f.invoke(dialog)
        }
    }

    /**
     * Check if showing
     */
    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * Show the dialog
     */
    fun show() = apply {
        // Each call builds a new dialog from the same builder and drops the reference to the
        // previous one.
        dialog = builder.create()
        // The dim amount is set on the window before it is shown.
        dialog?.window?.setDimAmount(dimAmount)
        dialog!!.show()
        // 0 means no color was set, so the default button color stays.
        if (negativeColor != 0) {
            // Must come after show(), because AlertDialog creates its buttons only when it is
            // shown.
            dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getColor(negativeColor))
        }
    }

    private class ItemListener : DialogInterface.OnClickListener {
        lateinit var callback: (Int) -> Unit
        override fun onClick(dialog: DialogInterface, which: Int) {
            callback.invoke(which)
        }
    }

    private class CancelListener : DialogInterface.OnCancelListener {
        lateinit var callback: () -> Unit
        override fun onCancel(dialog: DialogInterface) {
            callback.invoke()
        }
    }
}
