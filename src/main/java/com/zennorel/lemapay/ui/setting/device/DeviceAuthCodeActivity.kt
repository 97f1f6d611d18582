/*
 * Lets a user confirm a login on this device with a code sent to one of their bound accounts.
 * setupIntent reads a list of LoginAccount from the intent or saved state, makes the first entry
 * current and keeps up to two more as alternates behind the left and right buttons; tapping one
 * swaps it with the current account. On open, a dialog offers to send a code; confirming clicks
 * the ResendView, whose onReSendView callback asks the presenter to send the code, and the
 * presenter's onSend reply starts or resets the countdown. The auth button sends the account type,
 * account and typed code to the presenter, and loginSuccess routes to a password change or to
 * MainActivity.
 */
package com.zennorel.lemapay.ui.setting.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.error.LoginAccount
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.FirstChangePasswordActivity
import com.zennorel.lemapay.ui.setting.contract.DeviceAuthContract
import com.zennorel.lemapay.ui.setting.contract.impl.DeviceAuthPresenterImpl
import com.zennorel.lemapay.ui.setting.model.DeviceAuthType
import com.zennorel.lemapay.ui.splash.RegisterThirdActivity
import com.zennorel.lemapay.view.ResendView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import im.potato.potato_sdk.model.AuthToken
import im.potato.potato_sdk.utils.IdentifierUtils
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_device_auth_code)
@Presenter(className = DeviceAuthPresenterImpl::class)
class DeviceAuthCodeActivity : BaseMvpActivity<DeviceAuthContract.View, DeviceAuthContract.Presenter>(),
        DeviceAuthContract.View, ResendView.ResendListener {

    override fun onVerifyCode() {
    }

    companion object {
        const val DEVICE_AUTH_TYPE = "device_auth_type"
        /**
         * The list is stored under DEVICE_AUTH_TYPE, the same key setupIntent reads and
         * onSaveInstanceState writes.
         */
        fun start(context: Context, list: ArrayList<LoginAccount>) = context.startActivity(Intent(context, DeviceAuthCodeActivity::class.java).apply {
            putParcelableArrayListExtra(DEVICE_AUTH_TYPE, list)
        })
    }

    private val accountLabel: TextView by bind(R.id.tv_account_label)
    private val editAccount: EditText by bind(R.id.edit_account)
    private val editPwd: EditText by bind(R.id.edit_pwd)
    private val btnAuth: Button by bind(R.id.btn_auth)
    private val tvLeft: TextView by bind(R.id.tv_left)
    private val tvRight: TextView by bind(R.id.tv_right)
    private val reSendView: ResendView by bind(R.id.resend_view)
    /**
     * Maps each typeKey to its DeviceAuthType, so currentLogin.type is resolved to labels and
     * accountType here; the lookups that use !! throw if an account's type is not one of these
     * three keys.
     */
    private val devicesMap: HashMap<String, DeviceAuthType> by lazy {
        HashMap<String, DeviceAuthType>().apply {
            listOf(DeviceAuthType.PHONE, DeviceAuthType.EMAIL, DeviceAuthType.POTATO).forEach {
                put(it.typeKey, it)
            }
        }
    }

    /**
     * The account that codes are sent to and that login uses; setupIntent assigns it, so initData
     * and every handler depend on setupIntent having run first.
     */
    private lateinit var currentLogin: LoginAccount

    /**
     * Alternate accounts; each stays null when the list is too short, and initData then hides the
     * matching button.
     */
    private var mLeftLogin: LoginAccount? = null
    private var mRightLogin: LoginAccount? = null

    private lateinit var mLoginAccountList: ArrayList<LoginAccount>

    /**
     * 切换左侧按钮
     */
    fun clickLeft() {
        // Inside with, this is the old currentLogin captured before reassignment, so the two
        // accounts trade places: current A with left B becomes current B with left A.
        with(currentLogin) {
            currentLogin = mLeftLogin!!
            mLeftLogin = this
        }
        // Stops any countdown started for the account that was current before the swap.
        reSendView.cancel()
        updateBtnText()
    }

    /**
     * 切换右侧按钮
     */
    fun clickRight() {
        with(currentLogin) {
            currentLogin = mRightLogin!!
            mRightLogin = this
        }
        reSendView.cancel()
        updateBtnText()
    }

    private fun initData() {
        tvLeft.setVisible(mLeftLogin != null)
        tvRight.setVisible(mRightLogin != null)

        editAccount.setText(currentLogin.account)
        editPwd.requestFocus()
        updateBtnText()
        // The send-code prompt is shown through delayFunc rather than directly during creation.
        delayFunc { showAuthDialog() }
    }

    private fun initListener() {
        reSendView.setListener(this)
        // throttleFirst passes the first click and drops further clicks for 500 ms, so a double
        // tap cannot swap twice or log in twice.
        RxView.clicks(tvLeft).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe { clickLeft() }
        RxView.clicks(tvRight).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe { clickRight() }
        RxView.clicks(btnAuth).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe { loginAccount() }
    }

    /**
     * 登录事件
     */
    fun loginAccount() {
        // b is the typed verification code; when it is empty a hint toast is shown and nothing is
        // sent.
        val b = editPwd.text.toString()
        if (b.isEmpty()) {
            ToastUtils.showShort(getStringResource(R.string.register_verify_hint2, this))
        } else {
            KeyboardUtils.hideSoftInput(editPwd)
            runIfNetworkConnected {
                mPresenter.login(devicesMap[currentLogin.type]!!.accountType, currentLogin.account, b)
            }
        }
    }

    private fun showAuthDialog(): Boolean {
        alertDialog {
            setTitle(R.string.device_auth_dialog_title)
            // The message embeds the account label, a newline and the account, e.g. a label
            // followed by ":\n" and the address.
            setMessage(getString(R.string.device_auth_dialog_code_content, getStringResource(devicesMap[currentLogin.type]!!.accountLabel, this@DeviceAuthCodeActivity) + ":\n" + currentLogin.account))
            positiveButton(R.string.string_ok) {
                runIfNetworkConnected {
                    reSendView.performClick()
                }
            }
            // The empty negative button only closes the dialog, and with cancelable false the user
            // has to pick one of the two buttons.
            negativeButton {}
            setCancelable(false)
            show()
        }
        return true
    }

    private fun updateBtnText() {
        accountLabel.text = getStringResource(devicesMap[currentLogin.type]!!.accountLabel, this)
        editAccount.hint = getFormattedString(R.string.device_auth_input, this, getStringResource(devicesMap[currentLogin.type]!!.accountLabel, this))
        editAccount.setText(currentLogin.account)

        // The alternate buttons show their target's button text; a type missing from devicesMap
        // gives an empty string instead of throwing.
        mLeftLogin?.let {
            tvLeft.text = getFormattedString(R.string.device_auth_type, this, devicesMap[it.type]?.btnText?.let { resId ->
                getStringResource(resId, this)
            } ?: "")
        }
        mRightLogin?.let {
            tvRight.text = getFormattedString(R.string.device_auth_type, this, devicesMap[it.type]?.btnText?.let { resId ->
                getStringResource(resId, this)
            } ?: "")
        }
    }

    override fun loginSuccess(account: Account) {
        // A first login opens the password change screen with the user's name, token and id
        // instead of MainActivity.
        if (account.isFirstLogin) {
            FirstChangePasswordActivity.start(this, account.userName, account.token, account.userId)
        } else {
            MainActivity.launch(this@DeviceAuthCodeActivity)
            ToastUtils.showShort(getStringResource(R.string.device_auth_success, this))
            ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
        }
    }

    override fun onTokenLoginSuccess(account: Account) {
    }

    override fun noSetPassword(tip: String) {
        alertDialog {
            setTitle(tip)
            positiveButton(R.string.i_know) {}
            show()
        }
    }

    override fun thirdToken2Register(accessToken: String) {
        RegisterThirdActivity.launch(this, accessToken)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, except for the authorization request.
        if (Activity.RESULT_OK != resultCode && requestCode != IdentifierUtils.REQUEST_FOR_AUTHORIZE) {
            return
        }
        // Request 291 with RESULT_OK goes straight to MainActivity.
        if (requestCode == 291) {
            MainActivity.launch(this)
            ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
            return
        }
        if (requestCode == IdentifierUtils.REQUEST_FOR_AUTHORIZE) {
            /*授权结果码*/
            if (resultCode == IdentifierUtils.AUTHORIZE_RESULT_NET_FAIL) {
                ToastUtils.showLong(R.string.check_net_work)
            } else if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val extras = data.extras
                    /*获取Token*/
                    val authToken = extras!!.getSerializable("getToken") as AuthToken
                    LogUtils.d("devuser", "获取token成功=${authToken.success}")
                    mPresenter.login(3, authToken.accessToken)
                }
            } else if (resultCode == IdentifierUtils.RESULT_NOT_SUPPORT) {
                /*提示需要更新Potato版本*/
                ToastUtils.showShort("请安装最新版本的Potato!")
            } else if (resultCode == IdentifierUtils.RESULT_FAIL) {
                // On failure, the error text from the result intent is shown if an intent came
                // back.
                if (data != null) {
                    ToastUtils.showShort(data.getStringExtra("error"))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }

    override fun onReSendView(): Boolean {
        runIfNetworkConnected {
            // Requests a code for the "login" purpose, sending the account type as a string.
            mPresenter.sendCode(currentLogin.account, "login", devicesMap[currentLogin.type]!!.accountType.toString())
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the list lets setupIntent rebuild current and alternates after the activity is
        // recreated.
        outState.putParcelableArrayList(DEVICE_AUTH_TYPE, mLoginAccountList)
    }

    override fun onSend(flag: Boolean) {
        // true means the code went out, so the countdown starts and the keyboard opens on the code
        // field; false resets the view so the user can send again.
        if (flag) {
            reSendView.start()
            KeyboardUtils.showSoftInput(editPwd)
        } else {
            reSendView.reset()
        }
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        mLoginAccountList = if (savedInstanceState == null) {
            intent?.getParcelableArrayListExtra<LoginAccount>(DEVICE_AUTH_TYPE) as ArrayList<LoginAccount>
        } else {
            savedInstanceState.getParcelableArrayList<LoginAccount>(DEVICE_AUTH_TYPE) as ArrayList<LoginAccount>
        }
        // Size decides the slots: 1 gives only a current account, 2 adds the left alternate, 3 or
        // more also fill the right one (entries past index 2 are not used), and 0 shows a toast
        // and finishes.
        with(mLoginAccountList.size) {
            when {
                this == 0 -> {
                    ToastUtils.showShort("没有任何授权绑定！")
                    finish()
                }
                this >= 2 -> {
                    currentLogin = mLoginAccountList[0]
                    mLeftLogin = mLoginAccountList[1]
                    if (this > 2) {
                        mRightLogin = mLoginAccountList[2]
                    }
                }
                else -> currentLogin = mLoginAccountList[0]
            }
        }

    }
}
