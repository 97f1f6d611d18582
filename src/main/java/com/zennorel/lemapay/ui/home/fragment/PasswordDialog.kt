/*
 * A bottom dialog for typing a payment password on an in-app number keyboard, which also serves as
 * the flow for turning on fingerprint payment. onCreate reads the title and tip from the
 * arguments, and onCreateDialog inflates the layout, binds the views, wires the listeners and the
 * keyboard, then shows the dialog. When the input field reports a full password, it goes to the
 * fingerprint-setting listener while fingerprint_setting is true, and otherwise to the callback,
 * whose result decides whether the dialog closes. Callers switch panels with showChecking,
 * showSuccess, showInputLayout, passwordError and showFingerprintSetting. Biometric results come
 * back through the BiometricPromptManager callbacks, and most of them end in onFingerprintSetting.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.inputmethodservice.Keyboard
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.zennorel.business.biometric.BiometricPromptManager
import com.zennorel.business.mvp.BaseUnMvpDialogFragment
import com.zennorel.business.view.PwdInputView
import com.zennorel.business.view.keyboard.BaseKeyboard
import com.zennorel.business.view.keyboard.BaseKeyboardView
import com.zennorel.business.view.keyboard.PasswordKeyboard
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.applyBottomDialogLayout
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.showSoftKeyboard
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.blankj.utilcode.util.SPUtils

/**
 * Acts as its own delete-key listener for the keyboard and as the callback for biometric
 * authentication.
 */
class PasswordDialog : BaseUnMvpDialogFragment(), BaseKeyboard.ActionDelClickListener, BiometricPromptManager.OnBiometricIdentifyCallback {

    private lateinit var mLltKeyboard: View
    private lateinit var mIvHideKeyboard: View
    private lateinit var mTvTitle: TextView
    private lateinit var mTvTip: TextView
    private lateinit var mTvHint: TextView
    private lateinit var input: PwdInputView
    private lateinit var mLltPwd: View
    private lateinit var mLltLoading: View
    private lateinit var mLltSuccess: View
    private lateinit var mLottieChecking: LottieAnimationView
    private lateinit var mTvChecking: TextView
    private lateinit var mTvCheckSuccess: TextView
    private lateinit var mBtnOpenFingerprint: Button
    private lateinit var mLltFingerprint: LinearLayout
    private lateinit var mTvSkipFingerprint: TextView
    private lateinit var mLottieSuccess: LottieAnimationView
    private lateinit var mIvClose: ImageView
    private var mOnCloseDismissListener: OnCloseDismissListener? = null
    /**
     * When true, a completed password goes to checkFingerprintPsw instead of the callback, and the
     * close button returns to the fingerprint panel instead of dismissing. showFingerprintSetting
     * sets it, and because it is public, callers can set it too.
     */
    var fingerprint_setting = false
    private var title = ""
    private var tip = ""
    /**
     * Built on first access from the current activity. Its first use is in flingerAuthenticate or
     * openFlinger, so the fragment must be attached to an activity by then.
     */
    val mManager by lazy {
        BiometricPromptManager.from(activity)
    }
    private var mOnFingerprintSettingListener: OnFingerprintSettingListener? = null
    private lateinit var mTvFingerprintRule: View
    /**
     * Gets the entered password and this dialog. A true or null result dismisses the dialog, and
     * false keeps it open, for example so the caller can call showChecking.
     */
    private var callback: ((String, PasswordDialog) -> Boolean?)? = null

    interface OnFingerprintSettingListener {
        fun onFingerprintSetting()
        fun checkFingerprintPsw(pass: String)
    }

    interface OnCloseDismissListener {
        fun onCloseDismiss()

        /**
         * 忘记密码
         */
        fun onForgetClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys give "", so an empty title or tip leaves that view as the layout defines
        // it.
        val arguments=arguments
        if (arguments != null) {
            title = arguments.getString(TITLE, "")
            tip = arguments.getString(TIP, "")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent, because the view becomes the content of the plain Dialog
        // created below.
        val view: View = LayoutInflater.from(activity).inflate(R.layout.pay_password_alert_layout, null)
        mTvTitle = view.findViewById<View>(R.id.tv_title) as TextView
        mLltKeyboard = view.findViewById(R.id.llt_keyboard)
        mIvHideKeyboard = view.findViewById(R.id.iv_hide)
        mTvTip = view.findViewById(R.id.tv_tip)
        mTvHint = view.findViewById(R.id.tv_hint)
        mLltPwd = view.findViewById(R.id.llt_psw)
        mLltLoading = view.findViewById(R.id.llt_loading)
        mLltSuccess = view.findViewById(R.id.llt_check_success)
        input = view.findViewById<View>(R.id.input) as PwdInputView
        mLottieChecking = view.findViewById(R.id.checkLottie)
        mLottieSuccess = view.findViewById(R.id.successLottie)
        mTvChecking = view.findViewById(R.id.tv_checking)
        mTvCheckSuccess = view.findViewById(R.id.tv_check_success)
        mBtnOpenFingerprint = view.findViewById(R.id.btn_open_fingerprint)
        mLltFingerprint = view.findViewById(R.id.llt_fingerprint)
        mTvSkipFingerprint = view.findViewById(R.id.tv_skip_fingerprint)
        mIvClose = view.findViewById(R.id.iv_close)
        mTvFingerprintRule = view.findViewById(R.id.tv_fingerprint_rule)
        if (title.isNotEmpty()) {
            mTvTitle.text = title
            mTvTitle.show()
        }
        if (tip.isNotEmpty()) {
            mTvTip.text = tip
            mTvTip.show()
        }
        input.setCompleteListener { complete: Boolean, password: String ->
            if (complete) {
                if (fingerprint_setting) {
                    mOnFingerprintSettingListener?.checkFingerprintPsw(password)
                } else {
                    // Both a missing callback and a null result fall back to true. For example,
                    // with no callback a complete password simply closes the dialog.
                    if (callback?.invoke(password, this) ?: true) {
                        dismiss()
                    }
                }
            }
        }
        mIvClose.setOnClickListener {
            // showFingerprintSetting hides this button, and showPswFingerprintSetting shows it
            // again. A press here therefore takes the user from password entry back to the
            // fingerprint choice.
            if (fingerprint_setting) {
                showFingerprintSetting()
            } else {
                mOnCloseDismissListener?.onCloseDismiss()
                dismiss()
            }
        }
        arguments?.run {
            // getBoolean is false when the key is absent, but both factory methods store true by
            // default, so the forget link is shown unless a caller passes false.
            if (getBoolean(SHOW_FORGET)) {
                view.findViewById<TextView>(R.id.tv_forget_psw).run {
                    this.show()
                    setOnClickListener {
                        mOnCloseDismissListener?.onForgetClick()
                    }
                }
            }
        }
        mBtnOpenFingerprint.setOnClickListener {
            flingerAuthenticate()
        }
        mTvSkipFingerprint.setOnClickListener { onFingerprintSetting() }
        // Hides only the keyboard container. The keyboard status listener shows it again when the
        // keyboard opens.
        mIvHideKeyboard.setOnClickListener { mLltKeyboard.setGone() }
        mTvFingerprintRule.setOnClickListener {
            WebViewActivity.start(requireActivity(),
                    LemaPayApplication.getInstance().getAgreementUrl(5),
                    getStringResource(R.string.setting_fingerprint_rule, requireActivity()))
        }

        // The content is set and the dialog shown before the bottom layout is applied. Touches
        // outside the dialog do not close it.
        val dialog=Dialog(context, R.style.style_dialog)
        dialog!!.run {
            setContentView(view)
            setCanceledOnTouchOutside(false)
            show()
        }
        dialog.applyBottomDialogLayout()
        showSoftKeyboard(input)
        // Runs after the input view is bound, because the keyboard writes into input.
        initKeyboard(view.findViewById(R.id.keyboard_view))
        return dialog
    }

    /**
     * 初始化安全键盘
     */
    private fun initKeyboard(keyboardView: BaseKeyboardView) {
        // Creates a number keyboard from the keyboard_number XML, ties it to the password field,
        // sends the delete key to onActionDel, and keeps mLltKeyboard visible only while the
        // keyboard is shown.
        val numberKeyboard = PasswordKeyboard(context, R.xml.keyboard_number)
        numberKeyboard.setEditText(input)
        numberKeyboard.setDotEnabled(true)
        numberKeyboard.setActionDelClickListener(this)
        numberKeyboard.setKeyboardView(keyboardView)
        keyboardView.setKeyboard(numberKeyboard as Keyboard)
        keyboardView.isEnabled = true
        keyboardView.setPreviewEnabled(false)
        keyboardView.setOnKeyboardActionListener(numberKeyboard)
        numberKeyboard.setKeyboardStatusListener(object : BaseKeyboard.OnKeyboardStatusListener {
            override fun onKeyboardShow() {
                mLltKeyboard.show()
            }

            override fun onKeyboardHide() {
                mLltKeyboard.setGone()
            }
        })
        numberKeyboard.setKeyStyle(object : BaseKeyboard.KeyStyle {
            override fun getKeyBackound(keys: Keyboard.Key): Drawable? {
                // A key's own iconPreview drawable wins; otherwise every key gets the shared
                // key_number_bg background.
                var bg = keys.iconPreview
                if (bg != null) {
                    return bg
                }
                bg = ContextCompat.getDrawable(AwesomeQlyApplication.getInstance(), R.drawable.key_number_bg)
                return bg
            }

            override fun getKeyTextColor(keys: Keyboard.Key): Int? {
                return Color.BLACK
            }

            override fun getKeyTextSize(keys: Keyboard.Key): Float? {
                // 20 is converted to pixels through toPixelSize before being passed as the text
                // size.
                return 20f.toPixelSize().toFloat()
            }

            override fun getKeyLabel(keys: Keyboard.Key): CharSequence? {
                return null
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 接收用户指纹名验证回调
     */

    override fun onActionDel() {
        setHint("")
    }

    override fun onFailed() {

    }

    /**
     * Cancelling the prompt is treated like skipping: the listener is told the setting step ended,
     * and the dialog closes.
     */
    override fun onCancel() {
        onFingerprintSetting()
    }

    /**
     * Turns biometrics on for the current user in the manager, ends the setting step, then records
     * a flag in the "fingerprint" preferences. The key is "fingerprint_user_opened" followed by
     * the user id.
     */
    override fun onSucceeded() {
        openFlinger(UserManager.instance.userId)
        onFingerprintSetting()
        SPUtils.getInstance("fingerprint").run {
            put("fingerprint_user_opened" + UserManager.instance.userId, true)
        }
    }

    /**
     * Switches to password entry within the fingerprint flow. fingerprint_setting stays true, so
     * the completed password goes to checkFingerprintPsw.
     */
    override fun onUsePassword() {
        showPswFingerprintSetting()
    }

    override fun onError(code: Int, reason: String?) {

    }

    /**
     * 触发指纹验证
     */
    fun flingerAuthenticate() {
        if (mManager.isBiometricPromptEnable()) {
            if (mManager.hasEnrolledFingerprints()) {
                mManager.authenticate(this)
            }
        } else {
            alertDialog {
                setTitle(R.string.setting_phone_fingerprint)
                negativeButton(R.string.string_no)
                positiveButton(R.string.go_to_setting) {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                }
                show()
            }
        }
    }

    fun setOnCloseDismissListener(listener: OnCloseDismissListener) {
        mOnCloseDismissListener = listener
    }

    fun setFingerprintSettingListener(listener: OnFingerprintSettingListener) {
        this.mOnFingerprintSettingListener = listener
    }

    /**
     * Notifies the fingerprint listener first, then dismisses, which in turn runs onDismiss.
     */
    fun onFingerprintSetting() {
        mOnFingerprintSettingListener?.onFingerprintSetting()
        dismiss()
    }

    /**
     * Writes only to the view, not to the title field. It needs the views bound in onCreateDialog,
     * because an earlier call hits an unset lateinit property.
     */
    fun setTitle(title: String): PasswordDialog {
        mTvTitle.text = title
        return this
    }

    fun setTip(tip: String): PasswordDialog {
        mTvTip.text = tip
        return this
    }

    private var mOnDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Runs on every dismissal, including those after a completed password and those from the
     * fingerprint flow. Both listeners are called each time.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mOnDismissListener?.onDismiss(dialog)
        mOnCloseDismissListener?.onCloseDismiss()
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        mOnDismissListener = listener
    }

    /**
     * Returns to an empty input panel with no hint, and resets the checking text to its default
     * string.
     */
    fun reset() {
        showInputLayout()
        clearInput()
        setHint("")
        mTvChecking.text = getStringResource(R.string.hint_check_password, context)
    }

    fun showSuccess(hint: String?) {
        // The password panel becomes gone while the loading panel only becomes invisible, so the
        // loading panel still takes up space beside the success panel.
        mLltPwd.setGone()
        mLltLoading.setInvisible()
        mLltSuccess.show()
        mLottieSuccess.playAnimation()
        mLottieChecking.cancelAnimation()
        hint?.run {
            mTvCheckSuccess.text = hint
        }
    }

    /**
     * Does not hide the success panel; after showSuccess, call showInputLayout or reset first.
     */
    fun showChecking(msg: String?) {
        msg?.run {
            mTvChecking.text = msg
        }
        mLltPwd.setGone()
        mLltLoading.show()
        mLottieChecking.playAnimation()
    }

    fun showInputLayout() {
        mLltSuccess.setInvisible()
        mLltLoading.setInvisible()
        mLltPwd.show()
        clearInput()
    }

    /**
     * Changes only the checking text and leaves the visible panels as they are.
     */
    fun checkSuccess(hint: String?) {
        hint?.run { mTvChecking.text = hint }
    }

    /**
     * 展示指纹设置页面
     */
    fun showFingerprintSetting() {
        // Swaps the close icon to a back arrow but hides the button. It reappears only through
        // showPswFingerprintSetting.
        mIvClose.setImageResource(R.drawable.ic_navigation_back)
        fingerprint_setting = true
        mIvClose.setInvisible()
        mLltFingerprint.show()
        mTvSkipFingerprint.show()
        mLltSuccess.setInvisible()
        reset()
        setTitle(getString(R.string.setting_fingerprint_title))
        mTvChecking.text = getText(R.string.hint_check_password)
    }

    fun clearInput() {
        input.setText("")
    }

    fun showSkip() {
        mTvSkipFingerprint.show()
        mIvClose.setInvisible()
    }

    fun showPswFingerprintSetting() {
        mIvClose.show()
        mLltFingerprint.setInvisible()
        mTvSkipFingerprint.setInvisible()
    }

    /**
     * Sets the hint first, because showInputLayout clears only the input and not the hint.
     */
    fun passwordError(hint: String) {
        setHint(hint)
        showInputLayout()
    }

    fun setHint(hint: String) {
        mTvHint.text = hint
    }

    fun openFlinger(uid: String) {
        mManager.setBiometricSettingEnable(uid, true)
    }


    companion object {
        /**
         * These keys are mutable. Changing one between creating a dialog and its onCreate would
         * make the lookup miss and fall back to the defaults.
         */
        var TITLE = "message"
        var TIP = "tip"
        var SHOW_FORGET = "show_forget"
        /**
         * Builds the dialog without showing it, so the caller chooses the fragment manager and
         * tag.
         */
        fun get(title: String = "", tip: String = "", show_forget: Boolean = true, callback: ((String, PasswordDialog) -> Boolean?)? = null): PasswordDialog {
            val bundle = Bundle()
            val dialog = PasswordDialog()
            bundle.putString(TITLE, title)
            bundle.putString(TIP, tip)
            bundle.putBoolean(SHOW_FORGET, show_forget)
            dialog.arguments = bundle
            dialog.callback = callback
            return dialog
        }


        fun show(mContext: Context, title: String = "", tip: String = "", show_forget: Boolean = true, callback: ((String, PasswordDialog) -> Boolean?)? = null): PasswordDialog {
            val bundle = Bundle()
            val dialog = PasswordDialog()
            bundle.putString(TITLE, title)
            bundle.putString(TIP, tip)
            bundle.putBoolean(SHOW_FORGET, show_forget)
            dialog.arguments = bundle
            dialog.callback = callback
            // Shows the dialog through supportFragmentManager, using the context's toString as the
            // tag. Any other context only logs an error and returns a dialog that is never shown.
            if (mContext is FragmentActivity) {
                dialog.show(mContext.supportFragmentManager, mContext.toString())
            } else {
                Log.e("InputPayView", "当前activity不是FragmentActivity类型")
            }
            return dialog
        }
    }
}
