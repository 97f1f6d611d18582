/*
 * Answers permission checks for the signed-in account and for other account ids, and keeps the
 * local permission records in step when changes arrive. It is one shared instance from getInstance
 * that holds a cached Purview, which is reloaded whenever its account no longer matches the
 * current id. Each public check passes its permission result and ban state to hasDialogAuthority,
 * which may show a notice dialog. updateAuthority writes changed values to the database and
 * refreshes the cache for the own account. It then posts AuthorityChangeEvent so that listeners
 * can query again.
 */
package com.zennorel.lemapay.common

import com.zennorel.business.base.ActivityStack
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.model.Purview
import com.zennorel.lemapay.ui.home.event.AuthorityChangeEvent
import com.blankj.utilcode.util.LogUtils

class AuthorityUtil private constructor() {

    companion object {
        private var mAuthorityUtil: AuthorityUtil? = null
        /**
         * The instance is built once, on the first call, inside the class lock; later calls skip
         * the lock and return the same object.
         */
        fun getInstance(): AuthorityUtil {
            if (mAuthorityUtil == null) {
                synchronized(AuthorityUtil::class) {
                    if (mAuthorityUtil == null) {
                        mAuthorityUtil = AuthorityUtil()
                    }
                }
            }
            return mAuthorityUtil!!
        }
    }

    /**
     * 当前账号的权限缓存，账号不一致时重新读取
     */
    private var mPurview: Purview? = null
        get() {
            // The getter checks the cached record against the current account on every read, so a
            // switch of account never sees the old account's permissions; if the cache returns
            // null the lookup repeats on each access.
            LogUtils.d("azhansy", "getPurview AccountUtils.getTcpId()=${AccountUtils.getTcpId()},当前purview=${field?.toString()}")
            if (field != null) {
                if (!AccountUtils.isTcpIdOwner(field!!.account)) {
                    // Assigning through the property stores the fresh record in field, so the
                    // return below hands back the reloaded value, not the stale one.
                    mPurview = Purview.getPurviewCache(AccountUtils.getTcpId())
                }
            } else {
                mPurview = Purview.getPurviewCache(AccountUtils.getTcpId())
            }
            return field
        }

    /**
     * 是否有权限
     * @param auth 是否拥有该权限
     * @param showDialog 是否展示受限制的弹框
     * @param ban 是否处于权限禁用状态
     * @param manager_name 受限后需要告知用户权限设置人，权限设置人信息
     */
    private fun hasDialogAuthority(auth: Boolean? = false,
                                   showDialog: Boolean = true,
                                   ban: Boolean? = false,
                                   manager_name: String? = getPurview()?.manager_name,
                                   manager_code: String? = getPurview()?.manager_code): Boolean {
        // Only an explicit true grants access; a null result, such as when no record exists,
        // counts as denied.
        return if (auth == true) {
            true
        } else {
            if (showDialog) {
                // showDialog always returns false, so a denied check is false whether or not the
                // dialog appears; the dialog is only a side effect.
                showDialog(ban, manager_name ?: "", manager_code ?: "")
            } else {
                false
            }
        }
    }

    private fun showDialog(ban: Boolean?, manager_name: String, manager_code: String): Boolean {
        // With no current activity nothing is shown, but the call still reports false.
        ActivityStack.newInstance().currentActivity?.let { activity ->
            val message = if (ban == true) {
                R.string.auth_ban_tip.getStringResource()
            } else {
                // Null manager fields arrive as empty strings, so a name of "Li" with no code
                // shows "Li-".
                getFormattedString(R.string.auth_no_tip,
                        activity,
                        "$manager_name-$manager_code")
            }
            activity.alertDialog {
                setTitle(message)
                positiveButton(R.string.i_know) {
                }
                show()
            }
        }
        return false
    }

    /**
     * 清空缓存
     */
    fun clearPurview() {
        // The next read of mPurview loads the record again for whatever account is current.
        mPurview = null
    }

    private fun getPurview(): Purview? {
        return mPurview
    }

    /**
     * Each check pairs its own permission result with its own value given to hasBan; the two calls
     * read the cache separately.
     */
    fun hasAcceptAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasAcceptAuthority(), showDialog, getPurview()?.hasBan(2))
    fun hasAccountAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasAccountAuthority(), showDialog, getPurview()?.hasBan(64))
    fun hasAuthority(what: Int, pid: String, showDialog: Boolean = true): Boolean {
        // This reads the record for the given pid, not the cached account, and uses the same what
        // for both the grant and the ban; a missing record means false.
        val p = Purview.getPurviewCache(pid)
        return hasDialogAuthority(p?.hasAuthority(what) ?: false, showDialog, p?.hasBan(what), p?.manager_name, p?.manager_code)
    }

    fun hasCompleteAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasCompleteAuthority(), showDialog, getPurview()?.hasBan(16))
    fun hasCouponAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasCouponAuthority(), showDialog, getPurview()?.hasBan(4096))
    fun hasCreditAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasCreditAuthority(), showDialog, getPurview()?.hasBan(4))
    fun hasExchange(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasExchange(), showDialog, getPurview()?.hasBan(512))
    fun hasMembershipAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasMembershipAuthority(), showDialog, getPurview()?.hasBan(8192))
    fun hasPayAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasPayAuthority(), showDialog, getPurview()?.hasBan(1))
    fun hasPayTransfer(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasPayTransfer(), showDialog, getPurview()?.hasBan(128))
    fun hasPayWithdraw(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasPayWithdraw(), showDialog, getPurview()?.hasBan(256))
    fun hasRechargeCardAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasRechargeCardAuthority(), showDialog, getPurview()?.hasBan(16384))
    fun hasRefundAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasRefundbAuthority(), showDialog, getPurview()?.hasBan(2048))
    fun hasSubAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasSubAuthority(), showDialog, getPurview()?.hasBan(32))
    fun hasTreasureAuthority(showDialog: Boolean = true) = hasDialogAuthority(getPurview()?.hasTreasureAuthority(), showDialog, getPurview()?.hasBan(8))

    /**
     * @param pid 用户PID可以为自己也可以为子账号
     * @param modules 需要更改权限信息的模块
     * @param authorities 修改的权限信息
     */
    fun updateAuthority(pid: String, modules: String, authorities: String) {
        // Modules and authorities are paired by position, so "a,b" with "1,0" applies
        // updateAuthority("a",1) and then ("b",0).
        val mos = modules.split(",")
        val aus = authorities.split(",")
        val localPurview = AwesomeDataBase.getInstance(UIUtil.getContext()).purviewDao.getPurview(pid)
        localPurview?.let {
            // If the counts differ, or if no local record exists for pid, nothing is written and
            // no event is posted.
            if (mos.size == aus.size) {
                for ((index, mo) in mos.withIndex()) {
                    // toInt throws on a non-numeric entry, which ends the loop before save.
                    localPurview.updateAuthority(mo, aus[index].toInt())
                }
                localPurview.save()
                LogUtils.file("azhansy", "AccountUtils.getTcpId()=${AccountUtils.getTcpId()},当前更新purview=${localPurview.toString()}")
                // Only the own account's cache is replaced here; for another pid, hasAuthority
                // reads that record straight from Purview.getPurviewCache.
                if (pid == AccountUtils.getTcpId()) {
                    mPurview = localPurview
                }
                // The event is posted after save, so listeners that query again see the new
                // values.
                AuthorityChangeEvent.post()
            }
        }
    }
}
