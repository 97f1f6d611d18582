/*
 * Fills a KAlertDialogBuilder with the payment-success prompt and shows it. The title comes from a
 * formatted string filled with the bean's daikou_succe and must_password. "No" runs
 * ConfirmPaySuccessDismiss and "yes" runs ConfirmPaySuccessConfirm, and both hold this object to
 * reach the fragment and bean.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean

internal class ConfirmPaySuccessDialog(
    val fragment: LeOrderCostDetailFragment, val bean: ConfirmPayBean) : Function1<KAlertDialogBuilder, Unit> {

    override fun invoke(kAlerBuilder: KAlertDialogBuilder) {
        kAlerBuilder.setTitle(getFormattedString(R.string.order_take_pay_success,
            fragment.requireActivity(), bean.daikou_succe, bean.must_password))
        kAlerBuilder.negativeButton(R.string.common_no, ConfirmPaySuccessDismiss(this))
        kAlerBuilder.positiveButton(R.string.common_yes, ConfirmPaySuccessConfirm(this))
        // Both buttons are set before the dialog is shown.
        kAlerBuilder.show()
    }

}
