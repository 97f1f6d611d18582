/*
 * Screen that handles login from a new device, which must be authorized before the account can be
 * used. It takes a DeviceLoginModel from the launch intent, or from saved state after recreation,
 * and sorts its login accounts into per-type slots. The phone and email buttons are shown only
 * when their slot is filled, and each opens DeviceAuthCodeActivity for that account. On creation
 * the presenter's thirdLogin is called with the model's uid; a later DeviceApplyResultEvent hands
 * its token to tokenLogin. The first successful token login then routes to a password change or to
 * the main screen.
 */
package com.zennorel.lemapay.ui.setting.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.isVisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.error.DeviceLoginModel
import com.zennorel.core.error.LoginAccount
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.common.socket.model.event.DeviceApplyResultEvent
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.setting.FirstChangePasswordActivity
import com.zennorel.lemapay.ui.setting.contract.DeviceAuthContract
import com.zennorel.lemapay.ui.setting.contract.impl.DeviceAuthPresenterImpl
import com.zennorel.lemapay.ui.setting.model.DeviceAuthType
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * 授權登入頁面
 */
@LayoutRes(layout = R.layout.activity_device_auth)
@Presenter(className = DeviceAuthPresenterImpl::class)
class DeviceAuthActivity : BaseMvpActivity<DeviceAuthContract.View, DeviceAuthContract.Presenter>(),
    DeviceAuthContract.View {

    /**
     * start is the way in: it puts the model under DEVICE_MODEL, the key setupIntent reads back on
     * a fresh launch.
     */
    companion object {

        /**
         * Key shared by start, setupIntent and onSaveInstanceState, so all three must keep using
         * the same constant.
         */
        const val DEVICE_MODEL = "device_model"
        fun start(context: Context, model: DeviceLoginModel) {
            val intent = Intent(context, DeviceAuthActivity::class.java)
            intent.putExtra(DEVICE_MODEL, model)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the uid and login_account list; it is written back to the bundle in
     * onSaveInstanceState so it survives recreation.
     */
    private var mDeviceLoginModel: DeviceLoginModel? = null

    /**
     * A null slot means the model had no account of that type, and its button is hidden; if the
     * list repeats a type, the last entry wins.
     */
    private var mPhoneType: LoginAccount? = null
    private var mEmailType: LoginAccount? = null
    private var mPotatoType: LoginAccount? = null

    /**
     * Only index 0 (PHONE) and index 1 (EMAIL) are read, to build the two button labels, so the
     * order matters.
     */
    private val typeList = listOf(DeviceAuthType.PHONE, DeviceAuthType.EMAIL, DeviceAuthType.POTATO)

    private val toolbarCancel: TextView by bind(R.id.toolbar_cancel)
    private val tvPhone: TextView by bind(R.id.tv_phone)
    private val tvEmail: TextView by bind(R.id.tv_email)
    private val tvOtherAuth: TextView by bind(R.id.tv_other_auth)

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        // On a fresh launch the extra is required and the !! throws if it is missing; after
        // recreation the bundle value is used and may be null, which skips the parsing below.
        mDeviceLoginModel =
            if (savedInstanceState == null) intent?.getParcelableExtra<DeviceLoginModel>(DEVICE_MODEL)!!
            else savedInstanceState.getParcelable(DEVICE_MODEL)

        // 解析device model
        mDeviceLoginModel?.let { model ->
            model.login_account.forEach {
                // Types are matched as exact lowercase strings; any other type is ignored.
                when (it.type) {
                    "phone" -> mPhoneType = it
                    "email" -> mEmailType = it
                    "potato" -> mPotatoType = it
                }
            }
        }
    }


    /**
     * The visibility checks below read the slots filled by setupIntent, so that parsing must
     * already have run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so DeviceApplyResultEvent is handled only
        // while this screen exists.
        EventBusCompat.registerSubscriber(this)
        setStatusColor(R.color.colorPrimary)

        // With back disabled, this is the only way out; it closes the shared socket first.
        toolbarCancel.setOnClickListener {
            IMWebSocket.instance.closeSocket()
            finish()
        }

        // throttleFirst drops taps within 500 ms of the first, so two taps 200 ms apart open one
        // code screen.
        RxView.clicks(tvPhone).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { showAuthDialog(mPhoneType) }
        RxView.clicks(tvEmail).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { showAuthDialog(mEmailType) }

        tvPhone.setVisible(mPhoneType != null)
        tvEmail.setVisible(mEmailType != null)

        // For example, with only an email account the phone button is hidden and both the email
        // button and this hint are shown; with neither, the hint is hidden too.
        tvOtherAuth.setVisible(tvPhone.isVisible() || tvEmail.isVisible())

        tvPhone.text = getFormattedString(R.string.device_auth_type, this, getStringResource(typeList[0].btnText, this))
        tvEmail.text = getFormattedString(R.string.device_auth_type, this, getStringResource(typeList[1].btnText, this))

        // thirdLogin runs only when a model was found.
        mDeviceLoginModel?.run {
            mPresenter.thirdLogin(uid)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * 新設備授權結果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceAccessEvent(event: DeviceApplyResultEvent) {
        // The success result comes back through onTokenLoginSuccess.
        mPresenter.tokenLogin(event.token)
    }

    /**
     * Left empty so that back cannot leave the authorization flow.
     */
    override fun onBackPressed() {}


    override fun onSend(flag: Boolean) {
    }


    /**
     * 打開驗證新設備的頁面
     * @param account 登錄賬號
     */
    private fun showAuthDialog(account: LoginAccount?) {
        // A null account does nothing; otherwise the code screen gets a one-item list.
        account?.let {
            DeviceAuthCodeActivity.start(this, arrayListOf(account))
        }
    }

    /**
     * Guards against a second success, such as a repeated event, navigating twice; it is never
     * reset.
     */
    private var hadSuccess: Boolean = false

    override fun onTokenLoginSuccess(account: Account) {
        if (hadSuccess) return
        hadSuccess = true
        delayFunc(1000) {
            // A first login goes to the password change and closes only this screen; otherwise
            // every activity except MainActivity is finished.
            if (account.isFirstLogin) {
                FirstChangePasswordActivity.start(this, account.userName, account.token, account.userId)
                finish()
            } else {
                ToastUtils.showShort(getStringResource(R.string.device_auth_success, this))
                MainActivity.launch(this)
                ActivityStack.newInstance().finishAllWithoutActivity(MainActivity::class.java)
            }
        }
    }

    override fun thirdToken2Register(accessToken: String) {

    }

    /**
     * Shows the tip as the dialog title with a single acknowledge button.
     */
    override fun noSetPassword(tip: String) {
        alertDialog {
            setTitle(tip)
            positiveButton(R.string.i_know) {}
            show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DEVICE_MODEL, mDeviceLoginModel)
    }

    override fun onVerifyCode() {

    }

    override fun loginSuccess(account: Account) {

    }


}
