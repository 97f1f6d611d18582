/*
 * Lets the user set, change or remove a per-payment maximum amount for one contact way, passed in
 * as a ContactWayModel. setupIntent takes the model from saved state or from the launch intent and
 * copies its per_max_amount into payMaxAccount. onCreate then reads payMaxAccount to choose the
 * title, prefill the field and show the close button. Saving a new amount and closing the limit
 * both go through the presenter's setPayAmount. On success the amount is posted as a
 * PerMaxAmountEvent and the screen finishes.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.contract.AuthPayMaxContract
import com.zennorel.lemapay.ui.me.contract.impl.AuthPayMaxPresenterImpl
import com.zennorel.lemapay.ui.me.event.PerMaxAmountEvent
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_auth_pay_max.*

@LayoutRes(layout = R.layout.activity_auth_pay_max)
@Presenter(className = AuthPayMaxPresenterImpl::class)
class AuthPayMaxActivity : BaseMvpActivity<AuthPayMaxContract.View, AuthPayMaxContract.Presenter>()
    , AuthPayMaxContract.View {

    companion object {
        /**
         * Stores the model under the same key that onSaveInstanceState and setupIntent use, so a
         * restored activity finds it in the same place.
         */
        fun start(context: Context, model: ContactWayModel) {
            val intent = Intent(context, AuthPayMaxActivity::class.java)
            intent.putExtra(CONTACT_WAY_MODEL, model)
            context.startActivity(intent)
        }

        private const val CONTACT_WAY_MODEL = "contact_way_model"
    }

    private lateinit var mContactWayModel: ContactWayModel

    private var payMaxAccount = ""

    private fun showCloseDialog() {
        alertDialog {
            setTitle(R.string.confirm_close_limit_pay_title)
            positiveButton {
                // Closing the limit is done by setting the amount to "0"
                runIfNetworkConnected {
                    mPresenter.setPayAmount(mContactWayModel.id, "0")
                }
            }
            negativeButton().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusColor(R.color.pageBackground)

        // A positive stored amount means a limit already exists, so the page acts as an editor. An
        // empty or zero value selects the "set" title and keeps the close button hidden.
        title = getString(if (payMaxAccount.toDoubleOrZero() > 0)
            R.string.edit_pay_max_amount else R.string.set_pay_max_amount)

        tv_tip.text = getString(R.string.handover_pay_max, mContactWayModel.name)

        if (payMaxAccount.toDoubleOrZero() > 0) {
            edit.setTextWithCursor(payMaxAccount)
        }

        btn_close.setVisible(payMaxAccount.toDoubleOrZero() > 0)
        btn_close.setOnClickListener {
            showCloseDialog()
        }

        edit.addOnTextChangedListener {
            btn.isEnabled = it.isNotEmpty()
        }

        btn.setOnClickListener {

            if (edit.trimmedString.toDoubleOrZero() == 0.0) {
                ToastUtils.showShort(getStringResource(R.string.please_input_more_than_zore, this@AuthPayMaxActivity))
                return@setOnClickListener
            }

            mPresenter.setPayAmount(mContactWayModel.id, edit.text.toString())
        }

        delayFunc {
            KeyboardUtils.showSoftInput(edit)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(CONTACT_WAY_MODEL, mContactWayModel)
    }

    override fun setPayAmountSuccess(close: Boolean, amount: String) {
        PerMaxAmountEvent.postEvent(amount)
        finish()
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)

        // A saved bundle wins over the launch intent. If neither holds the model, the activity
        // finishes and returns before mContactWayModel is assigned.
        mContactWayModel = savedInstanceState?.getParcelable(CONTACT_WAY_MODEL)
            ?: intent?.getParcelableExtra(CONTACT_WAY_MODEL) ?: run {
            finish()
            return
        }

        payMaxAccount = mContactWayModel.per_max_amount
    }
}
