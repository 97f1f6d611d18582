/*
 * Runs a three-step pay-password change: step 1 takes the current password, step 2 a new one, and
 * step 3 the same new one again before it is submitted. Each complete six-character entry from
 * pass_input arrives in onComplete, which acts on the current step. refreshUi then redraws the
 * title and the forget link for that step. The presenter answers through the View callbacks. A
 * code-0 onChangePayPasswordFail moves on from step 1, onHasPayPassword(false) switches to
 * verifyMode 2 at step 2, and onChangePayPassword posts LemaFlagEvent(3) and closes the screen.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.PwdInputView
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.contract.ChangePayPasswordContract
import com.zennorel.lemapay.ui.setting.contract.impl.ChangePayPasswordPresenterImpl
import com.zennorel.lemapay.ui.splash.event.LemaFlagEvent
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_pay_password.*

import org.greenrobot.eventbus.EventBus

open class ChangePayPasswordActivity : BaseMvpActivity<ChangePayPasswordContract.View, ChangePayPasswordContract.Presenter>(), ChangePayPasswordContract.View,
  PwdInputView.InputCompleteListener {


  companion object {
    fun start(context: Context) {
      val intent = Intent(context, ChangePayPasswordActivity::class.java)
      context.startActivity(intent)
    }
  }

  /**
   * 1 is the old password, 2 the new one, 3 the confirmation; onComplete and refreshUi act only on
   * these three values.
   */
  private var step = 1
  /**
   * In mode 1 the old and new passwords go to changePayPassword; in mode 2 only the new one goes
   * to verifyPayPassword.
   */
  private var verifyMode = 1
  private var oldPassword = ""
  private var newPassword = ""

  override var mPresenter: ChangePayPasswordContract.Presenter = ChangePayPasswordPresenterImpl()

  override fun getLayoutResource() = R.layout.activity_pay_password

  /**
   * Changes the step without calling refreshUi, so the screen keeps its current look until the
   * next refresh.
   */
  protected fun setStep(newStep: Int) {
    step = newStep
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      // A successful return from ForgetPayPasswordActivity switches to mode 2 and skips the old-password step.
      if (requestCode == ForgetPayPasswordActivity.REQUSET_CODE) {
        onHasPayPassword(false)
      }
    }
  }

  override fun onChangePayPassword() {
    ToastUtils.showLong(R.string.success_modify)
    EventBus.getDefault().post(LemaFlagEvent(3))
    finish()
  }

  override fun onChangePayPasswordFail(code: Int, msg: String) {
    // A non-zero code shows the message and keeps the user on the same step. Code 0 accepts the
    // old password, moving for example from step 1 to 2, and retitles the screen.
    if (code != 0) {
      alertDialog {
        setMessage(msg)
        setTitle(R.string.password_error)
        positiveButton(R.string.i_know) {}
        show()
      }
    }
    else {
      step++
      setTitle(getNewPasswordTitleRes().getStringResource(this))
      refreshUi()
    }
  }

  override fun onComplete(complete: Boolean, password: String?) {
    // Partial input and anything other than exactly six characters are ignored.
    if (!complete || password == null || password.length != 6) return
    when (step) {
      1 -> {
        oldPassword = password
        mPresenter.resetPayPassword(password)
      }
      2 -> {
        newPassword = password
        ++step
        refreshUi()
      }
      3 -> {
        if (newPassword == password) {
          if (1 == verifyMode) {
            mPresenter.changePayPassword(oldPassword, password)
          } else {
            mPresenter.verifyPayPassword(password)
          }
        } else {
          ToastUtils.showLong(R.string.password_insame)
          // On a mismatch the user goes back to step 2, so both new entries must be typed again.
          step = 2
          refreshUi()
        }
      }
    }
    // Clears the field after every accepted entry, even while a presenter call is still pending.
    pass_input.setText("")
  }

  private fun refreshUi() {
    pass_input.setText("")
    val forget = tv_forget
    forget.setVisible(step == 1)
    // Steps 1 and 2 share a title; any other step returns early after the forget link is hidden,
    // leaving the title as it was.
    val titleRes = when (step) {
      1 -> R.string.pay_password_new_title
      2 -> R.string.pay_password_new_title
      3 -> R.string.pay_password_config_title
      else -> return
    }
    tv_title.text = titleRes.getStringResource(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    pass_input.setCompleteListener(this)
    tv_forget.setOnClickListener { ForgetPayPasswordActivity.start(this) }
    setTitle(getTitleRes().getStringResource(this))
    delayFunc { KeyboardUtils.showSoftInput(pass_input) }
  }

  override fun onHasPayPassword(flag: Boolean) {
    if (!flag) {
      verifyMode = 2
      step = 2
      refreshUi()
    }
  }

  /**
   * These titles sit behind open getters so subclasses can replace the titles used in onCreate and
   * after step 1.
   */
  private var newPasswordTitleRes : Int = R.string.pay_password

  open fun getNewPasswordTitleRes(): Int = newPasswordTitleRes

  private var verifyTitleRes : Int =  R.string.pass_verify

  open fun getTitleRes(): Int = verifyTitleRes

}
