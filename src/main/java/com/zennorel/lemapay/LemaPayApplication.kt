package com.zennorel.lemapay

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import com.zennorel.business.base.ActivityStack
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient
import com.zennorel.lemapay.common.socket.HostStrategy
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.common.socket.model.event.ForceLogoutEvent
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.setting.utils.LockUtil
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * The application: holds the logged-in account (kept in Room, table account), whether the app has
 * gone through its start, and the dialogs shown from anywhere for a lost login or a needed update.
 */
class LemaPayApplication : AwesomeQlyApplication() {

    private var debug = false

    private var mAccount: Account? = null

    private var ready = false

    private var loginDialog: Dialog? = null

    override fun isDebugEnabled(): Boolean {
        return debug
    }

    override fun setDebugMode(debug: Boolean) {
        this.debug = debug
    }

    override fun onMainProcessCreate() {
        // Before any request: the services of ApiManager are built on its first use.
        LemaPayRetrofitClient.init(isDebugEnabled(), HostStrategy.getEncryptKey(), VERSION)
        getAccount()
        EventBus.getDefault().register(this)
    }

    /**
     * The saved account (Room), read once; null when nobody is logged in.
     */
    fun getAccount(): Account? {
        if (mAccount == null) {
            mAccount = Account.getAccountCache()
        }
        return mAccount
    }

    /**
     * Makes account the current one; its token is kept in preferences only when save is true.
     */
    fun updateAccount(account: Account?, save: Boolean = true) {
        mAccount = account
        if (account != null) {
            LemaPayRetrofitClient.addToken(account.token, account.userId, account.tcp_uid, save)
        }
    }

    fun updateToken(token: String) {
        mAccount?.let {
            it.token = token
            it.save()
        }
    }

    override fun isLogin(): Boolean = getAccount() != null

    fun isReady(): Boolean = ready

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /**
     * The language of the system, e.g. "zh-cn", "en".
     */
    val systemLanguage: String
        get() {
            val locale = Locale.getDefault()
            return if (locale.language == "zh") "zh-cn" else locale.language
        }

    fun isGoogleAvailable(): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }

    /**
     * The H5 page of an agreement. type: 1 register, 2 privacy, 3 pay instructions, 5 pay settings,
     * 6 pay sign, 7 frozen account, 8 coupon, 9 membership card.
     */
    fun getAgreementUrl(type: Int): String {
        return HostStrategy.HOST + "?ct=web&ac=agreement&type=" + type + "&lang=" + (getLanguage() ?: "")
    }

    /**
     * The login is lost (signed in elsewhere, token invalid): the dialog clears the login data and
     * leads to the login screen.
     */
    fun showLoginDialog(activity: Activity?, msg: String?) {
        if (activity == null || activity.isFinishing || loginDialog?.isShowing == true) {
            return
        }
        loginDialog = AlertDialog.Builder(activity)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> UserManager.instance.logout(activity) }
            .show()
    }

    fun showUpdateDialog(ex: ApiException) {
        val activity = ActivityStack.newInstance().currentActivity ?: return
        AlertDialog.Builder(activity)
            .setMessage(ex.message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            }
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForceLogoutEvent(event: ForceLogoutEvent) {
        showLoginDialog(ActivityStack.newInstance().currentActivity, event.content)
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        if (startedActivityCount == 1) {
            IMWebSocket.instance.sendAppFrontEvent()
            LockUtil.checkLockOnResume(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        if (startedActivityCount == 0) {
            IMWebSocket.instance.sendAppBackgroundEvent()
            LockUtil.recordLeaveTime()
        }
    }

    companion object {
        const val VERSION = "4.2.7"

        @JvmStatic
        fun getInstance(): LemaPayApplication = application as LemaPayApplication
    }
}
