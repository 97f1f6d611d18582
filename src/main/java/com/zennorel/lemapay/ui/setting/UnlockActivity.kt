/*
 * Settings screen where the signed-in user turns fingerprint unlock and gesture unlock on or off,
 * and changes the gesture. Row clicks in onClick decide whether to ask first for a fingerprint
 * check, a gesture check or the account password. The answer arrives in onActivityResult,
 * onSucceeded or verifyPwdSuccess, and those set the switches. The switch listeners then store
 * each change through LockUtil under userId. The type field remembers which row started the flow,
 * so that a shared success callback knows which switch it applies to.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.setting.contract.UnlockContract
import com.zennorel.lemapay.ui.setting.contract.impl.UnlockPresenterImpl
import com.zennorel.lemapay.ui.setting.model.LockStateBean
import com.zennorel.lemapay.ui.setting.utils.LockUtil
import com.zennorel.lemapay.ui.setting.weight.InputPasswordDialog
import com.blankj.utilcode.util.ToastUtils
import com.kyleduo.switchbutton.SwitchButton

@Presenter(className = UnlockPresenterImpl::class)
@LayoutRes(layout = R.layout.activity_unlock)
class UnlockActivity : BaseFingerprintActivity<UnlockContract.View, UnlockContract.Presenter>(), UnlockContract.View, View.OnClickListener {
    /**
     * Request codes for the gesture screens, used by onActivityResult to tell which flow a
     * returned result belongs to.
     */
    companion object {
        const val SETTING_GESTURE_CODE = 2010
        const val VERIFY_GESTURE_CLOSE_CODE = 2011
        const val VERIFY_GESTURE_FINGERPRINT_CODE = 2012
        const val VERIFY_GESTURE_UPDATE_CODE = 2013

        /**
         * Starts the screen with no extras, since it reads everything it needs from the
         * application account and LockUtil.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, UnlockActivity::class.java))
        }
    }

    private val mCltFingerprint: View by bind(R.id.clt_fingerprint)
    private val mBtnFingerprint: SwitchButton by bind(R.id.btn_fingerprint)
    private val mBtnGesture: SwitchButton by bind(R.id.btn_gesture)
    private val mVFingerprint: View by bind(R.id.fly_fingerprint)
    private val mVGesture: View by bind(R.id.fly_gesture)
    private val mTvUpdatePsw: View by bind(R.id.tv_update_psw)
    /**
     * Created on first use. The entered password goes to the presenter's verifyPassword, and
     * pwdError, pwdLock and verifyPwdSuccess below handle the possible outcomes.
     */
    private val mDialog: InputPasswordDialog by lazy{ InputPasswordDialog(context){mPresenter.verifyPassword(it)} }
    /**
     * Stays empty if there is no account when initView runs; every LockUtil read and write here is
     * keyed by it.
     */
    private var userId: String = ""
    /**
     * Set by onClick and read later by onSucceeded and verifyPwdSuccess, after the check has
     * finished.
     */
    private var type = 0 //0:fingerprint, 1:gesture

    // totalTime is in seconds; formats the remaining hours and minutes
    private fun getStrTime(totalTime: Long): String {
        // The value 60 is used twice: to turn seconds into minutes and minutes into hours. For
        // 3900 s: minute = 65, hour = 1, time = 5, so the first format gets "1" and "5". For 3600
        // s the second format gets "1".
        val second = 60L
        val minute = totalTime / second
        val hour = minute / second
        val time = minute % second
        return if (hour > 0 && time > 0) {
            getFormattedString(R.string.unlock_retry_time, this, hour.toString(), time.toString())
        } else if (hour > 0 && time <= 0) {
            getFormattedString(R.string.unlock_retry_time1, this, hour.toString())
        } else {
            // Seconds below a full minute are dropped. 30 s gives hour = 0 and time = 0, which
            // falls to the last branch and still shows "1".
            if (hour <= 0 && time > 0) getFormattedString(R.string.unlock_retry_time2, this, time.toString())
            else  getFormattedString(R.string.unlock_retry_time2, this, "1")
        }
    }

    private fun initData() {
        // With no enrolled fingerprints, the stored flag is forced off and the switch keeps its
        // default unchecked state.
        if (hasEnrolledFingerprints(1)) {
            mBtnFingerprint.isChecked = LockUtil.getFingerprintUnlock(userId)
        } else {
            LockUtil.setFingerprintUnlock(userId, false)
        }

        // The listeners are already attached at this point. Restoring a checked state runs them,
        // which writes the same true value back and shows the update link.
        mBtnGesture.isChecked = LockUtil.getGestureUnlock(userId, false)
        if (mBtnGesture.isChecked) {
            mTvUpdatePsw.show()
        } else {
            mTvUpdatePsw.setGone()
        }
    }

    private fun initListener() {
        mVFingerprint.setOnClickListener(this)
        mVGesture.setOnClickListener(this)
        mTvUpdatePsw.setOnClickListener(this)
        // Turning gesture unlock off also clears the stored gesture data. Turning it back on
        // therefore relies on the set-gesture flow having just saved a new one.
        mBtnGesture.setOnCheckedChangeListener { button, isChecked ->
            LockUtil.setGestureUnlock(userId, isChecked)
            if (isChecked) {
                mTvUpdatePsw.show()
            } else {
                ToastUtils.showShort(getStringResource(R.string.unlock_already_close_gesture, this@UnlockActivity))
                LockUtil.setGestureData(userId, "")
                mTvUpdatePsw.setGone()
            }
        }

        // Only persists the flag and shows a toast. Any check has already happened before
        // isChecked was changed.
        mBtnFingerprint.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                LockUtil.setFingerprintUnlock(userId, true)
            } else {
                ToastUtils.showShort(getStringResource(R.string.unlock_already_close_fingerprint, this@UnlockActivity))
                LockUtil.setFingerprintUnlock(userId, false)
            }
        }
    }

    private fun initView() {
        // Must run before initListener and initData, because both use userId.
        LemaPayApplication.getInstance().getAccount()?.let {
            userId = it.userId
        }

        if (isHardwareDetected(1)) {
            mCltFingerprint.show()
        } else {
            mCltFingerprint.setGone()
        }
    }

    /**
     * pwdLock always passes a message, so that path never uses the retry-time fallback.
     */
    private fun showErrorDialog(message: String="",remainingTime:Long = 0) {
        alertDialog {
            // An empty message falls back to a retry-time prompt built from remainingTime seconds.
            // With a non-empty message, remainingTime is ignored.
            setMessage(if (TextUtils.isEmpty(message)) {getFormattedString(R.string.unlock_login_pwd_error_prompt, context, getStrTime(remainingTime))} else message)
            positiveButton { d ->
                d.dismiss()
            }
            show()
        }
    }


    /**
     * Results that match no branch, such as a cancelled gesture screen, leave both switches
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // SETTING_REQUEST_CODE means a gesture was set and VERIFY_REQUEST_CODE that it was
            // verified. Changing isChecked here runs the checked-change listener, which persists the
            // new state.
            requestCode == SETTING_GESTURE_CODE && resultCode == SetGesturePswActivity.SETTING_REQUEST_CODE -> {
                mBtnGesture.isChecked = true
            }
            requestCode == VERIFY_GESTURE_CLOSE_CODE && resultCode == VerifyGesturePwdActivity.VERIFY_REQUEST_CODE -> {
                mBtnGesture.isChecked = false
            }
            // The gesture check passed, so the fingerprint check that enables fingerprint unlock
            // can now begin.
            requestCode == VERIFY_GESTURE_FINGERPRINT_CODE && resultCode == VerifyGesturePwdActivity.VERIFY_REQUEST_CODE -> {
                flingerAuthenticate(1)
            }
            // The old gesture was verified. Setting a new one returns with SETTING_GESTURE_CODE
            // and re-checks the gesture switch.
            requestCode == VERIFY_GESTURE_UPDATE_CODE && resultCode == VerifyGesturePwdActivity.VERIFY_REQUEST_CODE -> {
                SetGesturePswActivity.start(this,SETTING_GESTURE_CODE,getStringResource(R.string.unlock_update_gesture_password))
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fly_fingerprint -> {
                type = 0
                // Enabling fingerprint needs enrolled fingerprints. If gesture unlock is on, the
                // gesture must be verified first.
                if (!mBtnFingerprint.isChecked) {
                    if (hasEnrolledFingerprints(1)) {
                        if (mBtnGesture.isChecked) {
                            VerifyGesturePwdActivity.start(this, VERIFY_GESTURE_FINGERPRINT_CODE)
                        } else {
                            flingerAuthenticate(1)
                        }
                    } else {
                        alertDialog{
                            setTitle(R.string.setting_phone_fingerprint)
                            neutralButton(R.string.string_no)
                            positiveButton (R.string.go_to_setting){
                                startActivity(Intent("android.settings.SETTINGS"))
                            }
                            show()
                        }
                    }
                } else {
                    // Disabling fingerprint needs a fingerprint check. onSucceeded or the password
                    // fallback then turns the switch off.
                    flingerAuthenticate(3)
                }
            }
            R.id.fly_gesture -> {
                type = 1
                if (!mBtnGesture.isChecked) {
                    // If fingerprint unlock is on, it must pass before a new gesture can be set,
                    // and onSucceeded with type 1 opens the set-gesture screen.
                    if (mBtnFingerprint.isChecked) {
                        flingerAuthenticate(3)
                    } else {
                        SetGesturePswActivity.start(this,SETTING_GESTURE_CODE)
                    }
                } else {
                    // Turning gesture off needs the current gesture, and the switch is cleared in
                    // onActivityResult.
                    VerifyGesturePwdActivity.start(this, VERIFY_GESTURE_CLOSE_CODE)
                }
            }
            R.id.tv_update_psw -> {
                VerifyGesturePwdActivity.start(this, VERIFY_GESTURE_UPDATE_CODE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: userId first, then listeners, then restored state.
        initView()
        initListener()
        initData()
    }

    /**
     * Type 0 toggles the fingerprint switch, covering both enable and disable. Any other type goes
     * on to setting a gesture.
     */
    override fun onSucceeded() {
        super.onSucceeded()
        if (type == 0) {
            mBtnFingerprint.isChecked = !mBtnFingerprint.isChecked
        } else {
            SetGesturePswActivity.start(this, SETTING_GESTURE_CODE)
        }
    }

    /**
     * Falls back to the account password dialog instead of a fingerprint.
     */
    override fun onUsePassword() {
        super.onUsePassword()
        mDialog.show()
    }


    /**
     * Keeps the dialog open and shows the error inside it, so the user can retry.
     */
    override fun pwdError(msg: String){
        mDialog.showPrompt(msg)
    }

    override fun pwdLock(msg: String, bean: LockStateBean){
        mDialog.hidePrompt()
        mDialog.dismiss()
        // Stores the lockout as seconds, for example minute = 30 gives 1800.
        LockUtil.setLoginPwdErrorTime(userId,bean.minute*60L)
        showErrorDialog(msg)
    }

    /**
     * Password success stands in for a fingerprint success. With type 0 it only turns fingerprint
     * off, because the password path starts only from a fingerprint check, and that check runs for
     * enabling only after the gesture step.
     */
    override fun verifyPwdSuccess() {
        if (type == 0) {
            mDialog.dismiss()
            mBtnFingerprint.isChecked = false
        } else {
            mDialog.dismiss()
            SetGesturePswActivity.start(this, SETTING_GESTURE_CODE)
        }
    }
}
