/*
 * Fills in and shows a yes/no confirmation dialog when invoked with a KAlertDialogBuilder. The
 * title is formatted from two fields of the bean, and each button hands off to a separate handler
 * object. Invoking it shows the dialog at once, so the fragment must be attached, since
 * requireActivity throws otherwise.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean

/**
 * Dialog setup applied to a KAlertDialogBuilder. The positive handler receives this action itself,
 * which exposes the fragment, bean and message id.
 */
internal class ConfirmPaySuccessBuilderAction(val fragment:BaseImFragment,val bean:ConfirmPayBean,val text:String):(KAlertDialogBuilder)->Unit{
    override fun invoke(builder: KAlertDialogBuilder) {
         val bean:ConfirmPayBean = bean
        val context = fragment.requireActivity()
       builder.apply {
           setTitle(getFormattedString(R.string.order_take_pay_success,
                                                       context,
                                                       bean.daikou_succe,
                                                       bean.must_password
                   ))
           negativeButton(R.string.common_no, ConfirmPayNegativeHandler.instance)
           // A new positive handler is made on each invoke, while the negative button reuses one
           // shared instance.
           positiveButton(R.string.common_yes, ConfirmPayPositiveHandler(this@ConfirmPaySuccessBuilderAction))
       }.show()
    }

}
