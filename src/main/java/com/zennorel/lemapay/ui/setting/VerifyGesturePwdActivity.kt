/*
 * Checks the user's gesture pattern against the one stored for the current account, with a
 * login-password dialog as a second route. onCreate runs initView, initListener and initData in
 * that order; initData loads the user id, the stored pattern and the remaining attempt count from
 * LockUtil. Each wrong pattern lowers the count and saves it with a timestamp; at zero the
 * counters are reset, login data is cleared and a non-cancellable dialog forces a new login. The
 * password route goes from mDialog to the presenter, which answers through verifyPwdSuccess,
 * pwdError or pwdLock. Success on either route goes through verifySuccess, which resets the
 * gesture counters and finishes with VERIFY_REQUEST_CODE.
 */
package com.zennorel.lemapay.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.setting.contract.UnlockContract
import com.zennorel.lemapay.ui.setting.contract.impl.UnlockPresenterImpl
import com.zennorel.lemapay.ui.setting.model.LockStateBean
import com.zennorel.lemapay.ui.setting.utils.LockUtil
import com.zennorel.lemapay.ui.setting.weight.InputPasswordDialog
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.zennorel.lemapay.view.PatternLockView
import com.zennorel.lemapay.view.PatternLockView.Dot
import com.zennorel.lemapay.view.PatternLockView.PatternLockUtils
import com.zennorel.lemapay.view.PatternLockView.PatternLockViewListener

@LayoutRes(layout = R.layout.activity_verify_gesture_pwd)
@Presenter(className = UnlockPresenterImpl::class)
class VerifyGesturePwdActivity : BaseMvpActivity<UnlockContract.View, UnlockContract.Presenter>(),
  UnlockContract.View {

  private val mTvVerifyPwd: TextView by bind(R.id.tv_verify_pwd)
  private val mTvPrompt: TextView by bind(R.id.tv_prompt)
  private val mPlvLock: PatternLockView by bind(R.id.plv_lock_view)
  /**
   * Stays empty when no account is available, because initData then skips loading.
   */
  private var lockPsw = ""
  private var userId = ""
  private var errorTime = 0L
  /**
   * Default attempt budget; getGestureErrorTime replaces it with the stored count only while the
   * last error time has not expired.
   */
  private var pswErrorNum = 5

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initView()
    initListener()
    initData()
  }

  private fun initData() {
    val account = LemaPayApplication.getInstance().getAccount()
    if (account != null) {
      userId = account.getUserId()
      lockPsw = LockUtil.getGestureData(userId)
      getGestureErrorTime(userId)
      LockUtil.getLockRemainingTime(userId)
    }
  }

  /**
   * A stored error time of 0 leaves the default of 5. An expired time resets the count to 5 and
   * the time to 0 in storage. Otherwise the count is taken from storage.
   */
  private fun getGestureErrorTime(userId: String) {
    errorTime = LockUtil.getGestureTime(userId)
    if (errorTime > 0) {
      if (LockUtil.isGestureTimeExpired(userId)) {
        pswErrorNum = 5
        errorTime = 0L
        LockUtil.setGestureTime(userId, errorTime)
        LockUtil.setGestureErrorNum(userId, 5)
      } else {
        LockUtil.getGestureErrorNum(userId)
        pswErrorNum = LockUtil.getGestureErrorNum(userId)
      }
    }
  }

  /**
   * 初始化顶部控件
   */
  private fun initView() {
    mTvPrompt.text = R.string.unlock_please_input_original_pwd.getStringResource(this)
    //设置手势为正方形
    mPlvLock.setAspectRatioEnabled(true)
  }

  /**
   * 设置监听器
   */
  private fun initListener() {
    // The password dialog opens only when no login-password lock time remains; otherwise the
    // dialog shows how long is left.
    mTvVerifyPwd.setOnClickListener {
      val remainingTime = LockUtil.getLockRemainingTime(userId)
      if (remainingTime <= 0) {
        mDialog.show()
      } else {
        showErrorDialog(remainingTime = remainingTime)
      }
    }
    mPlvLock.addPatternLockListener(object : PatternLockViewListener {
      override fun onStarted() {}

      override fun onProgress(progressPattern: List<Dot>?) {}

      override fun onComplete(pattern: List<Dot>?) {
        val patternStr = PatternLockUtils.patternToString(mPlvLock, pattern)
        // The pattern is compared as the string form produced by PatternLockUtils with the stored
        // gesture string.
        when (patternStr) {
          lockPsw -> {
            verifySuccess()
          }
          else -> {
            // The count and a fresh timestamp are saved on every miss, so reopening the screen
            // does not restore the attempts until LockUtil treats the time as expired.
            pswErrorNum--
            LockUtil.setGestureTime(userId, System.currentTimeMillis())
            LockUtil.setGestureErrorNum(userId, pswErrorNum)
            // After the first miss from 5, the prompt shows 4.
            mTvPrompt.text =
              R.string.unlock_input_error_num.getFormattedString(getContext(), "$pswErrorNum")
            mTvPrompt.setTextColor(R.color.color_f05521.getColor())
            //设置手势解锁图案错误
            mPlvLock.setViewMode(2)
            // Storage is reset to 5 attempts before the login data is cleared, so the gesture
            // check after the next login starts fresh. The dialog cannot be cancelled, and its
            // only button closes all activities and opens the login screen.
            if (pswErrorNum<=0) {
              LockUtil.setGestureTime(userId, 0L)
              LockUtil.setGestureErrorNum(userId, 5)
              UserManager.instance.clearLoginData()
              this@VerifyGesturePwdActivity.alertDialog {
                setTitle(R.string.unlock_gesture_psw_invalid.getStringResource(this@VerifyGesturePwdActivity))
                setMessage(R.string.unlock_please_renew_login.getStringResource(this@VerifyGesturePwdActivity))
                positiveButton(R.string.unlock_renew_login.getStringResource(this@VerifyGesturePwdActivity)){
                  ActivityStack.newInstance().finishAllActivity()
                  startActivity(Intent(getContext(), LoginActivityV2::class.java))
                }
                setCancelable(false)
                show()
              }
            }
          }
        }
      }

      override fun onCleared() {}

    })
  }

  /**
   * Created on first use; each entered password is passed to presenter.verifyPassword.
   */
  val mDialog: InputPasswordDialog by lazy {
    InputPasswordDialog(getContext()) {
      mPresenter.verifyPassword(it)
    }
  }

  override fun verifyPwdSuccess() {
    LockUtil.clearLoginPwdErrorTime(userId = userId)
    mDialog.dismiss()
    verifySuccess()
  }

  override fun pwdError(msg: String) {
    mDialog.showPrompt(msg)
  }

  override fun pwdLock(msg: String, bean: LockStateBean) {
    mDialog.hidePrompt()
    mDialog.dismiss()
    // The lock duration is turned from minutes into seconds, so 30 minutes is stored as 1800.
    LockUtil.setLoginPwdErrorTime(userId = userId, resetTime = bean.minute * 60L)
    showErrorDialog(msg)
  }

  /**
   * 超过最大错误次数弹窗
   */
  private fun showErrorDialog(message: String = "", remainingTime: Long = 0L) {
    // A non-empty message is shown as it is. Otherwise the message is built from the remaining
    // seconds in remainingTime.
    alertDialog {
      setMessage(if (TextUtils.isEmpty(message))
        R.string.unlock_login_pwd_error_prompt.getFormattedString(getContext(), getStrTime(remainingTime))
      else message)
      positiveButton {
        dismiss()
      }
      show()
    }
  }

  /**
   * Turns seconds into hours and minutes, dropping leftover seconds. 5400 gives 1 hour and 30
   * minutes, and 3600 gives 1 hour with the hours-only text. 600 gives 10 minutes, and anything
   * under 60 seconds is shown as 1 minute.
   */
  private fun getStrTime(totalTime: Long): String {
    var t = 60L
    var time = totalTime / t //总秒数换算成分

    var hours = time / t    //分换成小时

    time %= t               //获取小时后剩余的分
    return when {
      hours > 0 && time > 0 -> {
        R.string.unlock_retry_time.getFormattedString(this, "$hours", "$time")
      }
      hours > 0 && time <= 0 -> {
        R.string.unlock_retry_time1.getFormattedString(this, "$hours")
      }
      else -> {
        var mins = "1"
        if (hours <= 0 && time > 0) {
          mins = "$time"
        }
        R.string.unlock_retry_time2.getFormattedString(this, mins)
      }
    }
  }

  /**
   * The result code is VERIFY_REQUEST_CODE rather than RESULT_OK, so callers must compare the
   * result code against 1091.
   */
  private fun verifySuccess() {
    LockUtil.setGestureTime(userId, 0L)
    LockUtil.setGestureErrorNum(userId, 5)
    setResult(VERIFY_REQUEST_CODE)
    finish()
  }

  companion object {
    const val VERIFY_REQUEST_CODE = 1091
    fun start(context: Activity,requestCode:Int) {
      context.startActivityForResult(Intent(context, VerifyGesturePwdActivity::class.java), requestCode)
    }
  }
}
