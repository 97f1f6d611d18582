/*
 * Shows the lock screen for the current account and unlocks it by fingerprint, by a drawn gesture
 * pattern, or by both, depending on per-user flags read through LockUtil. onCreate must call
 * initView first, because that fills userId, and initListener and initData then use it to read and
 * write every LockUtil value for that user. Both unlock paths end in onSucceeded, which clears the
 * lock state, may forward to a pending pay-sign screen and finishes. Wrong patterns lower a
 * remaining-attempts counter that is stored with the time of the last failure, and reaching zero
 * clears the login data and forces a new login.
 */
package com.zennorel.lemapay.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.plugin.base.LMPayTransitionActivity
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.setting.BaseUnMvpFingerprintActivity
import com.zennorel.lemapay.ui.setting.utils.LockUtil
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.zennorel.lemapay.view.PatternLockView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

open class LockScreenActivity : BaseUnMvpFingerprintActivity() {

    val mIvAvatar: ChatAvatarImageView by bind(R.id.avatar_iv)
    private val mTvNickName: TextView by bind(R.id.tv_nickname)
    private val mTvPrompt: TextView by bind(R.id.tv_prompt)
    private val mTvVerify: TextView by bind(R.id.tv_verify)
    private val mLltGesture: LinearLayout by bind(R.id.llt_gesture)
    private val mPlvLock: PatternLockView by bind(R.id.pattern_lock_view)

    /**
     * Stored pattern string for this user; initData fills it and onComplete compares the
     * serialized drawn pattern against it.
     */
    private var lockPsw: String = ""
    /**
     * Stays empty if no account is found, in which case every LockUtil read and write uses the
     * empty key.
     */
    private var userId: String = ""
    private var errorTime = 0L
    /**
     * Attempts left, 5 by default; getGestureErrorTime replaces it with the stored count only
     * while the last failure time is set and not expired.
     */
    private var pswErrorNum = 5

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, LockScreenActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutResource() = R.layout.activity_fingerprint_lock

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
        hideTitle(false)

        initView()
        initListener()
        initData()
    }

    override fun onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Guards initData against running again until the callback given to delayFunc sets it back to
     * true.
     */
    private var isShow = true
    private fun initData() {
        if (!isShow)
            return

        isShow = false
        delayFunc { isShow = true }
        val account = LemaPayApplication.getInstance().getAccount()
        if (account != null) {
            mIvAvatar.setAvatar(account.avatar, account.nickName, account.color)
            mTvNickName.text = account.nickName
        }

        // Missing flags default to false, so when neither is set no branch below runs and both
        // views keep their layout visibility.
        val fingerprintUnlock = LockUtil.getFingerprintUnlock(userId, false)
        val gestureUnlock = LockUtil.getGestureUnlock(userId, false)
        lockPsw = LockUtil.getGestureData(userId)

        when {
            fingerprintUnlock and gestureUnlock -> {
                mLltGesture.show()
                mTvVerify.setGone()
                // With both methods enabled, the gesture pad shows and fingerprint authentication
                // also starts at once; the verify button is hidden because the fingerprint is
                // already being asked for.
                flingerAuthenticate(2)
            }

            fingerprintUnlock -> {
                mTvVerify.show()
                mLltGesture.setGone()
                flingerAuthenticate(2)
            }

            gestureUnlock -> {
                mLltGesture.show()
                mTvVerify.setGone()
            }
        }
        // Runs after the UI is chosen so that pswErrorNum reflects the stored count before the
        // first pattern is drawn.
        getGestureErrorTime(userId)
    }

    override fun onSucceeded() {
        super.onSucceeded()
        // Reset comes before dealUnLockStep and finish so the next lock check starts clean,
        // whichever path unlocked.
        LockUtil.resetLockState(userId)
        dealUnLockStep()
        finish()
    }

    private fun initListener() {
        mTvVerify.setOnClickListener { flingerAuthenticate(2) }

        findViewById<View>(R.id.tv_verify_login_psw).setOnClickListener {
           //输入账号密码登录
           clearUserData(true)
        }


        findViewById<View>(R.id.tv_login_other).setOnClickListener {
            // 换个账号登录
            SPUtils.getInstance().put("account", "")
            clearUserData()
        }

        mPlvLock.addPatternLockListener(object :PatternLockView.PatternLockViewListener{
            override fun onStarted() {
            }

            override fun onProgress(progressPattern: MutableList<PatternLockView.Dot>?) {
            }

            override fun onComplete(pattern: MutableList<PatternLockView.Dot>?) {
                if (PatternLockView.PatternLockUtils.patternToString(
                        mPlvLock,
                        pattern
                    ) == lockPsw
                ) {
                    // A correct pattern restores the stored time to 0 and the count to 5 so the
                    // next lock session starts with full attempts.
                    LockUtil.setGestureTime(userId, 0L)
                    LockUtil.setGestureErrorNum(userId, 5)
                    onSucceeded()
                } else {
                    // Example: starting from 5, one wrong pattern leaves 4, which is saved with
                    // the current time and shown in the prompt.
                    pswErrorNum--
                    LockUtil.setGestureTime(userId, System.currentTimeMillis())
                    LockUtil.setGestureErrorNum(userId, pswErrorNum)
                    mTvPrompt.text = getFormattedString(
                        R.string.unlock_input_error_num,
                        getContext(),
                        pswErrorNum.toString()
                    )
                    mTvPrompt.setTextColor(R.color.color_f05521.getColor())
                    mPlvLock.setViewMode(2)
                    // After the fifth miss the count is 0: the stored values are reset before the
                    // login data is cleared, so the user starts with 5 attempts after logging in
                    // again.
                    if (pswErrorNum <= 0) {
                        LockUtil.setGestureTime(userId, 0L)
                        LockUtil.setGestureErrorNum(userId, 5)
                        UserManager.instance.clearLoginData()
                        alertDialog(this@LockScreenActivity) {
                            setTitle(getStringResource(R.string.unlock_gesture_psw_invalid))
                            setMessage(getStringResource(R.string.unlock_please_renew_login))

                            positiveButton(getStringResource(R.string.unlock_renew_login)) {
                                ActivityStack.newInstance().finishAllActivity()
                                startActivity(
                                    Intent(
                                        this@LockScreenActivity.getContext(),
                                        LoginActivityV2::class.java
                                    )
                                )
                            }
                            // The dialog can't be dismissed, so leaving goes only through the
                            // re-login button, which closes every activity and opens
                            // LoginActivityV2.
                            setCancelable(false)
                            show()
                        }
                    }
                }
            }

            override fun onCleared() {

            }
        })
    }

    override fun onUsePassword() {
        super.onUsePassword()
    }

    private fun initView() {
        val account = LemaPayApplication.getInstance().getAccount()
        if (null != account){
            userId = account.userId
            LockUtil.setLockScreenShown(userId, true)
        }
    }

    private fun clearUserData(inputPsw: Boolean = false) {
        // Marks the lock screen as no longer shown, closes the whole activity stack, opens login
        // with the given flag, then clears the stored login data.
        LockUtil.setLockScreenShown(userId,false)
        ActivityStack.newInstance().finishAllActivity()
        LoginActivityV2.start(this, inputPsw)
        UserManager.instance.clearLoginData()
    }

    private fun getGestureErrorTime(userId: String) {
        errorTime = LockUtil.getGestureTime(userId)
        // A time of 0 means no failure is pending, and pswErrorNum then keeps its current value.
        if (errorTime > 0L) {
            if (LockUtil.isGestureTimeExpired(userId)) {
                pswErrorNum = 5
                errorTime = 0L
                LockUtil.setGestureTime(userId, 0L)
                LockUtil.setGestureErrorNum(userId, 5)
            } else {
                pswErrorNum = LockUtil.getGestureErrorNum(userId)
            }
        }
    }


    private fun dealUnLockStep() {
        // A non-empty stored sign URI means a pay-sign request was waiting, so it is handed to
        // LMPayTransitionActivity before this screen finishes.
        val paySigndata = SPUtils.getInstance().getString("lm_sign_activity_package_uri")
        if (paySigndata?.isNotEmpty()!!) {//签名
            LogUtils.d("devuser","LockScreenActivity, paySigndata=$paySigndata")
            LMPayTransitionActivity.start(this, paySigndata)
        }

    }

}
