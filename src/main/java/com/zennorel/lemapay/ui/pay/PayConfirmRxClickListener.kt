/*
 * Click handler for the pay confirmation screen that lets the user switch the paying account. It
 * opens the account list with the activity's current switchAccount. When an account is chosen and
 * the network check passes, it stores the choice on the activity and shows it as name(code), e.g.
 * "Main(01)". It then resubmits the payment with the new uid and the current coupon bill id, and
 * reloads the payment info.
 */
package com.zennorel.lemapay.ui.pay

import android.view.View
import android.widget.TextView
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import io.reactivex.functions.Consumer

class PayConfirmRxClickListener<T>(
    private val view: View,
    private val activity: PayConfirmActivity
) : Consumer<Any> {
    override fun accept(v: Any) {
        AccountListFragment.show(
            activity.supportFragmentManager,
            1,
            activity.getString(R.string.choose_pay_account),
            false,
            activity.switchAccount
        ) {
            runIfNetworkConnected(activity) {
                activity.switchAccount = it
                activity.findViewById<TextView>(R.id.tv_account).text = "${it.lema_name}(${it.code})"
                activity.pid = it.uid
                activity.mPresenter.submitPay(activity.getOrderId(), it.uid, activity.mPayInfoModel.coupon_bill_id)
                activity.requestPayInfo()
            }
        }
    }
}
