/*
 * Changes the account password from three PasswordView fields: old, new and confirm. Every text
 * change in any field re-evaluates whether the submit button is enabled. Clicks on the button are
 * throttled and run submitChange, which validates the input locally before calling the presenter's
 * resetPassword. The presenter answers through onResetPasswordSuccess, which closes the screen, or
 * through onLogout, which returns to login. A LoginBindModel taken from saved state or the intent
 * controls whether the forget link is visible and is passed on to ForgetPasswordActivity.
 */
package com.zennorel.lemapay.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.showLongToast
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.fragment.CallServiceFragment
import com.zennorel.lemapay.ui.setting.contract.ChangePasswordContract
import com.zennorel.lemapay.ui.setting.contract.impl.ChangePasswordPresenterImpl
import com.zennorel.lemapay.ui.setting.model.LoginBindModel
import com.zennorel.lemapay.ui.splash.ForgetPasswordActivity
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.zennorel.lemapay.view.PasswordView
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 重置密码
 * */
class ChangePasswordActivity : BaseMvpActivity<ChangePasswordContract.View, ChangePasswordContract.Presenter>(), ChangePasswordContract.View {


    override var mPresenter: ChangePasswordContract.Presenter = ChangePasswordPresenterImpl()

    override fun onChangePasswordSuccess() {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_change_password
    }


    /**
     * A successful reset shows a toast and closes this screen.
     */
    override fun onResetPasswordSuccess() {
        showLongToast(R.string.success_modify)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // throttleFirst lets the first click in each 500 ms window through and drops the rest. For
        // example, taps at 0, 200 and 600 ms submit twice, at 0 and 600. Errors in the stream are
        // only printed.
        RxView.clicks(findViewById(R.id.tv_change)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({ this.submitChange() }, { it.printStackTrace() })
        val tvLemaCode = findViewById<TextView>(R.id.tv_lema_code)
        tvLemaCode.text =getString(R.string.user_info_member) + "：" +  AccountUtils.getLeMaCode()
        val tvForget = findViewById<TextView>(R.id.tv_forget)
        tvForget.setOnClickListener {
            // mLoginBindModel is read after super.onCreate, so setupIntent must already have set
            // it, or the lateinit access throws.
            ForgetPasswordActivity.startWithBindModel(this, mLoginBindModel)
        }

        val tvForgetView = findViewById<TextView>(R.id.tv_forget)
        // The forget link's visibility follows isBindOne() on the model.
        tvForgetView.setVisible(mLoginBindModel.isBindOne())
        val etPasswordView = findViewById<PasswordView>(R.id.et_old_password)
        // All three fields share the same listener behaviour, so the button state is updated after
        // any of them changes.
        etPasswordView.setTextChangeListener(object : PasswordView.TextChangeListener {
            override fun onTextChanged(text: String) {
                updateBtnEnable()
            }

        })
        val etNewPasswordView = findViewById<PasswordView>(R.id.et_new_password)
        etNewPasswordView.setTextChangeListener(object : PasswordView.TextChangeListener {
            override fun onTextChanged(text: String) {
                updateBtnEnable()
            }

        })
        val etConfirmPasswordView = findViewById<PasswordView>(R.id.et_confirm_password)
        etConfirmPasswordView.setTextChangeListener(object : PasswordView.TextChangeListener {
            override fun onTextChanged(text: String) {
                updateBtnEnable()
            }

        })

        val tvService = findViewById<TextView>(R.id.tv_service)
        tvService.setOnClickListener {
            val avatarFragment = CallServiceFragment()
            // The tag "service" identifies this dialog fragment in the fragment manager.
            avatarFragment.show(supportFragmentManager, "service")
        }
    }

    override fun onLogout() {
        // Every activity on the stack is finished before the login screen starts. The stored login
        // data is cleared only after that.
        ActivityStack.newInstance().finishAllActivity()
        startActivity(Intent(this, LoginActivityV2::class.java))
        UserManager.instance.clearLoginData()

    }

    companion object {
        fun start(context: Context, model: LoginBindModel) {
            val intent = Intent(context, ChangePasswordActivity::class.java);
            // This key must match the one read in setupIntent and written in onSaveInstanceState.
            intent.putExtra("login_bind_model", model);
            context.startActivity(intent);
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The model is saved under the same key so that setupIntent prefers it when the activity
        // is recreated.
        outState.putParcelable("login_bind_model", mLoginBindModel)
    }

    private lateinit var mLoginBindModel: LoginBindModel
    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // Saved state wins over the intent extra. This keeps the model across recreation even if
        // the intent would differ.
        mLoginBindModel = savedInstanceState?.getParcelable("login_bind_model") ?:
                intent.getParcelableExtra("login_bind_model")
    }

    fun updateBtnEnable() {
        val tvChange = findViewById<RoundedButton>(R.id.tv_change)
        // The button is enabled only when all three fields are non-empty. Lengths and matching are
        // not checked here, so submitChange still validates them.
        tvChange.setEnabled(findViewById<PasswordView>(R.id.et_old_password).content.length > 0 &&
                findViewById<PasswordView>(R.id.et_new_password).content.length > 0 && findViewById<PasswordView>(R.id.et_confirm_password).content.length > 0)
    }

    private fun submitChange() {
        // The checks run in order, and the first failure shows its toast and stops. An empty old
        // password fails first, then a new password shorter than 6 or longer than 30 characters.
        // For example, a 5-character new password fails as too short even if the confirm field
        // matches. Lengths 6 and 30 both pass.
        if (findViewById<PasswordView>(R.id.et_old_password).content.length == 0) {
            ToastUtils.showLong(R.string.password_old_hint)
        } else if (6 > findViewById<PasswordView>(R.id.et_new_password).content.length) {
            ToastUtils.showLong(R.string.password_length_short)
        } else if (30 < findViewById<PasswordView>(R.id.et_new_password).content.length) {
            ToastUtils.showLong(R.string.password_length_overflow)
        } else if (findViewById<PasswordView>(R.id.et_new_password).content == (findViewById<PasswordView>(R.id.et_confirm_password).content)) {
            // This is reached only for a non-empty old password and a new password of 6 to 30
            // characters that equals the confirm field. The confirm value itself is not sent.
            mPresenter.resetPassword(findViewById<PasswordView>(R.id.et_old_password).content, findViewById<PasswordView>(R.id.et_new_password).content)
        } else {
            ToastUtils.showLong(R.string.password_insame)
        }
    }

}
