/*
 * Screen for editing the single-payment and per-day limits of a payment signing identified by
 * mSignId. setupIntent takes the id and both starting amounts from restored state or from the
 * extras set by start. onCreate puts the amounts into the two fields. A throttled button sends the
 * field text to the presenter, and setSignAmountSuccess then posts the new limits and closes the
 * screen.
 */
package com.zennorel.lemapay.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.pay.contract.PaySignSetLimitContract
import com.zennorel.lemapay.ui.pay.contract.impl.PaySignSetLimitPresenterImpl
import com.zennorel.lemapay.ui.pay.model.PaySignLimitAmountEvent
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_pay_set_limit)
@Presenter(className = PaySignSetLimitPresenterImpl::class)
class PaySignSetLimitActivity : BaseMvpActivity<PaySignSetLimitContract.View, PaySignSetLimitContract.Presenter>(),
    PaySignSetLimitContract.View {
    val editOnce: XEditText by bind(R.id.edit_once)
    val editDay: XEditText by bind(R.id.edit_day)
    private val btn: RoundedButton by bind(R.id.btn)

    /**
     * Filled by setupIntent, and stays empty if neither saved state nor the intent carries
     * "pay_sign_id".
     */
    var mSignId: String = ""

    /**
     * These hold the values received at start; typing changes the fields, not these properties.
     */
    private var onceAmount = ""
    private var dayAmount = ""

    /**
     * The button is enabled only when both fields have non-empty trimmed text, e.g. once "50" with
     * day empty leaves it disabled.
     */
    private fun checkBtnEnable() {
        btn.isEnabled = editOnce.trimmedString.isNotEmpty() && editDay.trimmedString.isNotEmpty()
    }

    companion object {
        const val ONCE_AMOUNT = "once_amount"
        const val PER_DAY_AMOUNT = "per_day_amount"


        /**
         * These extra keys must match the ones setupIntent reads back, including the literal
         * "pay_sign_id".
         */
        fun start(context: Context, signId: String, onceAmount: String, dayAmount: String) {
            context.startActivity(
                Intent(context, PaySignSetLimitActivity::class.java)
                    .putExtra("pay_sign_id", signId)
                    .putExtra(ONCE_AMOUNT, onceAmount)
                    .putExtra(PER_DAY_AMOUNT, dayAmount)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.color_eceff0)
        toolbar_title?.setTextColor(com.zennorel.core.ext.getColor(R.color.color_262626))
        // The amounts come from setupIntent, so it must have run before this point for the fields
        // to be filled in.
        editOnce.setTextWithCursor(onceAmount)
        editDay.setText(dayAmount)
        // Sets the starting state here because the listeners below react only to later edits.
        checkBtnEnable()

        editOnce.addOnTextChangedListener {
            checkBtnEnable()
        }
        editDay.addOnTextChangedListener {
            checkBtnEnable()
        }
        // Only the first click in each 500 ms window passes, so a quick double tap submits once.
        RxView.clicks(btn).throttleFirst(500L, TimeUnit.MILLISECONDS)
            .subscribe {
                // only submit when the user is allowed to pay
                if (AuthorityUtil.getInstance().hasPayAuthority()) {
                    runIfNetworkConnected(this) {
                        // Sends the trimmed text now in the fields, not the starting amounts held
                        // in onceAmount and dayAmount.
                        mPresenter.setSignAmount(mSignId, editOnce.trimmedString, editDay.trimmedString)
                    }
                    WithData(Unit)
                } else {
                    Otherwise
                }
            }
        delayFunc {
            KeyboardUtils.showSoftInput(editOnce)
        }
    }


    /**
     * Uses the same keys that setupIntent checks first, so after recreation these saved values
     * take priority over the original intent extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pay_sign_id", mSignId)
        outState.putString(ONCE_AMOUNT, onceAmount)
        outState.putString(PER_DAY_AMOUNT, dayAmount)
    }

    override fun setSignAmountSuccess() {
        // Reads the fields again at success time, so the posted limits are whatever the fields
        // hold now.
        PaySignLimitAmountEvent.post(mSignId, editOnce.trimmedString, editDay.trimmedString)
        finish()
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Each value comes from saved state first, then the intent extra, then keeps its current
        // value; e.g. on a first launch with extras "100" and "500", both amounts come from the
        // intent.
        mSignId = savedInstanceState?.getString("pay_sign_id")
            ?: intent?.getStringExtra("pay_sign_id") ?: mSignId
        onceAmount = savedInstanceState?.getString(ONCE_AMOUNT)
            ?: intent?.getStringExtra(ONCE_AMOUNT) ?: onceAmount
        dayAmount = savedInstanceState?.getString(PER_DAY_AMOUNT)
            ?: intent?.getStringExtra(PER_DAY_AMOUNT) ?: dayAmount
    }
}
