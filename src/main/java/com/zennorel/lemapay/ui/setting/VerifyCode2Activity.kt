/*
 * Sends a verification code to a phone number passed in the launching intent, collects a six-digit
 * code and returns it to the caller once the presenter accepts it. start() launches the screen for
 * a result with the area code, phone and action as extras. onCreate reads these extras before it
 * calls sendVerifyCode, because both the send and the title depend on them. The presenter reports
 * the send outcome through onSend, which drives the ResendView countdown, and a later resend comes
 * back through onReSendView. A complete entry goes to the presenter, and its success callback
 * onVerifyCode finishes with RESULT_OK.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.PwdInputView
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.contract.VerifyCodeContract
import com.zennorel.lemapay.ui.setting.contract.impl.VerifyCodePresenterImpl
import com.zennorel.lemapay.view.ResendView

class VerifyCode2Activity :
  BaseMvpActivity<VerifyCodeContract.View, VerifyCodeContract.Presenter<VerifyCodeContract.View>>(),
  VerifyCodeContract.View,
  View.OnFocusChangeListener,
  PwdInputView.InputCompleteListener,
  ResendView.ResendListener {

  override var mPresenter: VerifyCodeContract.Presenter<VerifyCodeContract.View> =
    VerifyCodePresenterImpl()

  private val passInput: PwdInputView by lazy { findViewById<PwdInputView>(R.id.pass_input) }

  private var phone = ""
  private var areaCode = ""
  private var action = ""
  /**
   * Holds the last submitted code so onVerifyCode can return it, because the input field is
   * cleared right after submission.
   */
  private var verifyCode = ""

  override fun getLayoutResource(): Int = R.layout.activity_verify_code2

  override fun onComplete(complete: Boolean, password: String?) {
    // Only a complete entry of exactly six characters is submitted; null, empty or shorter input
    // is ignored.
    if (complete && !password.isNullOrEmpty() && 6 == password.length) {

      verifyCode = password
      // Area code and phone are joined with no separator, so "44" and "7700" become "447700".
      mPresenter.verifyCode(password, "${areaCode}${phone}", action)

      // Cleared so that a retry after a rejected code starts from an empty field.
      passInput.setText("")
    }
  }

  override fun onFocusChange(v: View, hasFocus: Boolean) {
    if (hasFocus && v is EditText) {
      v.setText("")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setWhiteStatus()
    super.onCreate(savedInstanceState)

    passInput.setCompleteListener(this)
    passInput.setShadowPasswords(true)
    phone = intent.getStringExtra("user_phone")
    areaCode = intent.getStringExtra("area_code")
    action = intent.getStringExtra("user_action")
    // The first code is requested as soon as the screen opens, without waiting for user input.
    sendVerifyCode()

    // Only the action "change_phone_num" gets the phone-change title; any other action gets the
    // generic verify title.
    setTitle(
      when (action) {
        "change_phone_num" -> R.string.setting_phone_change
        else -> R.string.setting_verify_code
      }.getStringResource(this)
    )

    findViewById<ResendView>(R.id.reSendView).setListener(this)
  }

  override fun onReSendView(): Boolean = sendVerifyCode()

  /**
   * An empty phone finishes with result 177 and an empty action finishes with result 178, both
   * returning false. Otherwise the number is shown, a send is requested and true is returned to
   * the ResendView.
   */
  private fun sendVerifyCode(): Boolean {
    if (phone.isEmpty()) {
      setResult(177)
      finish()
      return false
    }
    findViewById<TextView>(R.id.tv_phone).text = "+$areaCode $phone"
    if (action.isNotEmpty()) {
      mPresenter.sendCode("${areaCode}${phone}", action, "1")
      return true
    }
    setResult(178)
    finish()
    return false
  }

  /**
   * A failed send resets the resend view instead of starting its countdown.
   */
  override fun onSend(flag: Boolean) {
    if (flag) {
      findViewById<ResendView>(R.id.reSendView).start()
    } else {
      findViewById<ResendView>(R.id.reSendView).reset()
    }
  }

  /**
   * The code goes back under the extra "verify_code".
   */
  override fun onVerifyCode() {
    Intent().apply {
      putExtra("verify_code", verifyCode)
    }.let { setResult(Activity.RESULT_OK, it) }
    finish()
  }

  companion object {
    /**
     * Uses request code 175, so the caller matches that code in its result handler.
     */
    fun start(context: Activity, areaCode: String, phone: String, action: String) {
      context.startActivityForResult(
        Intent(context, VerifyCode2Activity::class.java).apply {
          putExtra("area_code", areaCode)
          putExtra("user_phone", phone)
          putExtra("user_action", action)
        },
        175
      )
    }
  }
}
