/*
 * Wraps the logged-in account held by LemaPayApplication and the per-user preferences kept in
 * SPUtils, all reached through the single instance built by Holder. Preference keys append userId,
 * and tcpUid where used, so each account keeps its own values. With no account both are empty, and
 * the keys fall back to a shared form. As logout shows, clearLoginData runs before the login
 * screen opens.
 */
package com.zennorel.lemapay.manager

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zennorel.business.base.ActivityStack
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient
import com.zennorel.lemapay.service.LemaService
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.blankj.utilcode.util.SPUtils

class UserManager {

    /**
     * 当前用户信息
     */
    val currentAccount: Account?
        get() = LemaPayApplication.getInstance().getAccount()

    /**
     * Empty string when no one is logged in.
     */
    val userId: String
        get() = instance.currentAccount?.userId ?: ""

    val tcpUid: String
        get() = instance.currentAccount?.tcp_uid ?: ""

    /**
     * Reads the account again from the database.
     */
    fun refreshUserInfo() {
        // A null cache leaves the current account unchanged.
        Account.getAccountCache()?.let { LemaPayApplication.getInstance().updateAccount(it, false) }
    }

    /**
     * 是否登录
     */
    val isLoggedIn: Boolean
        get() = LemaPayApplication.getInstance().getAccount() != null

    var googleMapKey = ""
        get() {
            // Nothing empty is kept, so while the preference is unset every read goes to SPUtils
            // again.
            if (TextUtils.isEmpty(field)) {
                field = SPUtils.getInstance().getString("googleMapKey")
            }
            return field
        }
        private set


    /**
     * Drops the account from disk, HTTP headers and the application, then stops LemaService and
     * releases recent messages, and marks the application ready last.
     */
    fun clearLoginData() {
        SwitchAccountUtils.setAccountNum(-1)
        Account.clearDiskCache()
        LemaPayRetrofitClient.removeToken()
        LemaPayApplication.getInstance().updateAccount(null)
        LemaPayApplication.getInstance().stopService(Intent(LemaPayApplication.getInstance(), LemaService::class.java))
        RecentMessageHelper.getInstance().release()
        LemaPayApplication.getInstance().setReady(true)
    }

    fun logout(context: Context) {
        clearLoginData()
        ActivityStack.newInstance().finishAllActivity()
        context.startActivity(Intent(context, LoginActivityV2::class.java))
    }

    /**
     * For userId u1 and tcpUid t9, the key is sp_le_service_queue_idu1t9.
     */
    val serviceQueueIdKey: String
        get() = "sp_le_service_queue_id" + instance.userId + instance.tcpUid

    fun saveServiceQueueId(queue_id: String) {
        SPUtils.getInstance().put(this@UserManager.serviceQueueIdKey, queue_id)
    }

    private object Holder {
        val userManager = UserManager()
    }

    fun setGathering(gathering: Boolean) {
        SPUtils.getInstance()
            .put("sp_gathering" + this@UserManager.userId, gathering)
    }

    val isGathering: Boolean
        get() = SPUtils.getInstance()
            .getBoolean("sp_gathering" + this@UserManager.userId, false)

    companion object {
        @JvmField
        val instance: UserManager = Holder.userManager
    }
}
