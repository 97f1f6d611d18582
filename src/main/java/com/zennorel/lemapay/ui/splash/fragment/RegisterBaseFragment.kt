/*
 * Registration form that requests a verification code for an account typed by the user. Subclasses
 * supply the layout and a type; a type of 2 sends the account as typed, and any other type puts
 * the area code in front of it. After the activity is created, the fragment registers itself with
 * the resend control, fills the area code label from the device country and listens to the account
 * and code fields. Each edit recomputes whether the parent pager's submit button is enabled. A tap
 * on resend checks the account and calls the presenter, and the presenter's onSend reply either
 * starts the resend countdown or resets it.
 */
package com.zennorel.lemapay.ui.splash.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.core.util.CountryCodeUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.contract.VerifyCodeContract
import com.zennorel.lemapay.ui.setting.contract.impl.VerifyCodePresenterImpl
import com.zennorel.lemapay.view.ResendView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import java.io.Serializable

abstract class RegisterBaseFragment : BaseMvpFragment<VerifyCodeContract.View, VerifyCodeContract.Presenter<VerifyCodeContract.View>>(), VerifyCodeContract.View, ResendView.ResendListener, Serializable {
    override var mPresenter: VerifyCodeContract.Presenter<VerifyCodeContract.View> = VerifyCodePresenterImpl()

    /**
     * The lookup runs on first access and is then cached. The cast throws if the fragment has no
     * view at that moment, so first access must come after the view is created.
     */
    protected val tvAreaCode: TextView by lazy { view?.findViewById<TextView>(R.id.tv_spinner) as TextView }
    private val etAccount: EditText by lazy { view?.findViewById<EditText>(R.id.et_phone) as EditText }
    private val etVerifyCode: EditText by lazy { view?.findViewById<EditText>(R.id.et_verify) as EditText }
    private val reSendView: ResendView by lazy { view?.findViewById<ResendView>(R.id.resendView) as ResendView }
    /**
     * This id is the message shown when resend is tapped with an empty account. Subclasses
     * override it to show their own hint.
     */
    open var accountErrorStringId = R.string.register_phone_hint

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        reSendView.setListener(this)
        // A country code of 86 is shown as "+86". The areaCode getter strips the plus sign again.
        tvAreaCode.text = "+".plus(CountryCodeUtil.getCountryCode(requireActivity()).toString())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            etAccount.setAutofillHints("phone")
        }

        etAccount.addOnTextChangedListener { changeLoginEnable() }
        etVerifyCode.addOnTextChangedListener { changeLoginEnable() }
        // This call sets the submit state once before the user types anything.
        changeLoginEnable()

        KeyboardUtils.showSoftInput(etAccount)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            // 98: area code picker request
            if (requestCode == 98) {
                // A result without the extra sets an empty area code. The setter shows the value
                // as given, with no plus added.
                this.areaCode = data?.getStringExtra("area_code") ?: ""
            }
        }
    }

    /**
     * The value is read back from the label with every "+" removed, so "+86" gives "86".
     */
    var areaCode: String
        get() = tvAreaCode.text.toString().replace("+", "")
        set(areaCode) {
            tvAreaCode.text = areaCode
        }


    val verifyCode: String
        get() = etVerifyCode.text.toString()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract val type: Int

    /**
     * With an empty account, this shows a toast and returns false without calling the presenter.
     * Otherwise it requests a code and returns true.
     */
    override fun onReSendView(): Boolean {
        val etString = etAccount.text.toString()
        if (etString.isEmpty()) {
            ToastUtils.showLong(getStringResource(accountErrorStringId, requireActivity()))
            return false
        }
        // With area code "86" and input "13800000000", a non-2 type sends "8613800000000". The
        // presenter also gets "reg" and the type as a string.
        mPresenter.sendCode((if (type == 2) etString else areaCode + etString), "reg", type.toString())
        return true
    }

    var account: String
        get() = etAccount.text.toString()
        set(account) {
            etAccount.setTextWithCursor(account)
        }

    /**
     * On true, the resend countdown starts and focus moves to the code field. On false, the
     * control resets so the user can send again.
     */
    override fun onSend(flag: Boolean) {
        if (flag) {
            reSendView.start()
            KeyboardUtils.showSoftInput(etVerifyCode)
        } else {
            reSendView.reset()
        }
    }

    override fun onVerifyCode() {
    }

    /**
     * Submit is enabled only when both the account and the code are non-blank after trimming. If
     * the parent is not a RegisterBaseViewpagerFragment, nothing is updated.
     */
    private fun changeLoginEnable() {
        val enable = account.trim().isNotEmpty() &&
                verifyCode.trim().isNotEmpty()
        if (this.parentFragment is RegisterBaseViewpagerFragment) {
            (this.parentFragment as RegisterBaseViewpagerFragment).setSubmitEnabled(
                enable
            )
        }
    }

    companion object {
        const val ACCOUNT = "Account"
        const val AREA_CODE = "AreaCode"
        const val VERIFY_CODE = "VerifyCode"
    }
}
