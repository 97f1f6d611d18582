/*
 * Reads the current login account from the application object and exposes its fields with
 * empty-string defaults, so callers get "" rather than null when no account is present. The
 * ownership checks compare a given id against those getters and reject null or empty ids, so an
 * empty default can never count as a match. The class also stores login details through SPUtils
 * and builds the query-string tail for a web socket URL. It also opens the complete-info web page
 * when the user's authority allows it.
 */
package com.zennorel.lemapay.common

import android.content.Context
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.core.util.DeviceUniqueUtil
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.h5.WebMemberInfoH5Activity
import com.blankj.utilcode.util.SPUtils

class AccountUtils {
    companion object {
        /**
         * 是否是账号的拥有者
         */
        fun isOwner(otherUid: String?): Boolean {
            return otherUid != null && otherUid.isNotEmpty() && otherUid == getUserId()
        }

        fun isTcpIdOwner(otherUid: String?): Boolean {
            return otherUid != null && otherUid.isNotEmpty() && otherUid == getTcpId()
        }

        /**
         * 拥有管理员权限
         */
        fun isManager(): Boolean {
            val account = LemaPayApplication.getInstance().getAccount()
            // A missing account gives false.
            return account?.isSuperManager ?: false
        }

        /**
         * 获取用户uid
         */
        fun getUserId(): String {
            return getAccount()?.userId ?: ""
        }

        /**
         * 获取聊天服务器的id
         */
        fun getTcpId(): String {
            return getAccount()?.tcp_uid ?: ""
        }

        fun getAccount(): Account? {
            return LemaPayApplication.getInstance().getAccount()
        }

        fun getAvator(): String {
            return getAccount()?.avatar ?: ""
        }

        fun getShowName(): String {
            return (getAccount()?.nickName)?.orEmpty() ?: ""
        }

        /**
         * 获取leMaCode
         */
        fun getLeMaCode(): String {
            return (getAccount()?.userName)?.orEmpty() ?: ""
        }

        fun setLoginSp(account: Account) {
            SPUtils.getInstance().put("login_type", account.loginType)
            SPUtils.getInstance().put("area_code", account.country_code)
            // The stored account string depends on login type: 0 stores userName, 1 stores mobile,
            // 2 stores email and 3 stores an empty string, while any other type falls back to
            // email.
            SPUtils.getInstance().put(
                "account",
                when (account.loginType) {
                    0 -> account.userName
                    1 -> account.mobile
                    2 -> account.email
                    3 -> ""
                    else -> account.email
                }
            )
        }

        /**
         * Returns a query string starting with "?". For example, with sign "abc" it yields
         * ?device_id=<id>&sign=abc&lang=zh&os=Android&version=4.2.7&x-app-id=1, and the sign pair
         * is left out when sign is empty.
         */
        fun getWebSocketTail(sign:String=""): String {
            var builder =StringBuilder()
            builder.append("?")
            builder.append("device_id=")
            builder.append(DeviceUniqueUtil.getDeviceId(UIUtil.getContext()))
            if(sign.isNotEmpty()){
                builder.append("&sign=")
                builder.append(sign)
            }
            builder.append("&lang=")
            builder.append("zh")
            builder.append("&os=")
            builder.append("Android")
            builder.append("&version=")
            builder.append("4.2.7");
            builder.append("&x-app-id=1");
            return builder.toString()
        }

        fun completeInfo(context: Context) {
            // When hasCompleteAuthority is true, this builds the bridge URL from the account's
            // h5Url, token, userId and type, then starts WebMemberInfoH5Activity with it. If there
            // is no account, nothing is started.
            if (AuthorityUtil.getInstance().hasCompleteAuthority()) {
                val result = LemaPayApplication.getInstance().getAccount()?.run {
                    var url = StringBuilder(h5Url)
                    url.append("/app_bridge/?page=complete_info")
                        .append("&token=").append(token).append("&uid=").append(userId).append("&type=").append(
                            type
                        )
                    WebMemberInfoH5Activity.start(context, url.toString())
                }
                WithData(result ?: Unit)
            } else {
                Otherwise
            }
        }
    }
}
