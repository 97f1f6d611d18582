/*
 * Routes a link string to an in-app screen by testing it against a fixed series of URL patterns,
 * where the first match wins. openWebPage calls dispatchUrl and opens the link in WebViewActivity
 * only when dispatchUrl returns false. extractFriendCode uses the same friend pattern as
 * dispatchUrl and returns the text after the '#'.
 */
package com.zennorel.lemapay.ext

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zennorel.lemapay.ui.chat.FriendsInfoActivity
import com.zennorel.lemapay.ui.coupon.activity.CouponCenterActivity
import com.zennorel.lemapay.ui.h5.WebViewActivity
import com.zennorel.lemapay.ui.member.activity.MemberCardRechargeActivity
import com.zennorel.lemapay.ui.pay.ScanTransitionActivity
import com.blankj.utilcode.util.LogUtils

//提取码
fun String.extractFriendCode(): String? {
    val regex = Regex("([Hh]+[Tt]+[Tt]+[Pp]+[Ss]?://)?[\\s\\S+].*\\.[\\s\\S+].*\\.com/\\?[\\s\\S+]*ac=friend#[\\s\\S+].*")
    if (this.matches( regex)) {
        // Dropping trailing empty parts and then requiring exactly two parts means a link with a
        // second '#', as in "...#A#B", returns null.
        val array = split(Regex("#")).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (array.size == 2) {
            return array[1]
        }
    }
    return null
}

fun openInBrowser(context: Context, url: String) {
    val uri = Uri.parse(url)
    val intent = Intent()
    intent.action = Intent.ACTION_VIEW
    intent.data = uri
    context.startActivity(intent)
}

fun String.dispatchUrl(context: Context): Boolean {
    LogUtils.d("dev_user","url=>$this")
    when {
        // Register links open in the external browser rather than in the app, and return true so
        // that openWebPage does not load them as well.
        this.matches(Regex("([Hh]+[Tt]+[Tt]+[Pp]+[Ss]?://)?[\\s\\S+].*\\.[\\s\\S+].*\\.com/register/user/\\?code=[\\s\\S+].*")) -> {
            openInBrowser(context, this)
            return true
        }
        this.matches(Regex("([Hh]+[Tt]+[Tt]+[Pp]+[Ss]?://)?[\\s\\S+].*\\.[\\s\\S+].*\\.com/\\?[\\s\\S+]*ac=friend#[\\s\\S+].*")) -> {
            // Returns true even when no code can be extracted, so such a link is never shown in
            // the WebView.
            this.extractFriendCode()?.let {
                FriendsInfoActivity.startWithAddFriend(context,it)
            }
            return true
        }
        this.matches(Regex("([Hh]+[Tt]+[Tt]+[Pp]+[Ss]?://)?[\\s\\S+].*\\.[\\s\\S+].*\\.com/\\?[\\s\\S+]*ac=qr&code=[\\s\\S+].*")) ->{
            ScanTransitionActivity.handleQrUrl(context,this)
            return true
        }
        this.matches(Regex("([Hh]+[Tt]+[Tt]+[Pp]+[Ss]?://)?[\\s\\S+].*\\.[\\s\\S+].*\\.com/\\?[\\s\\S+]*ac=red_envelope_coupon&code=[\\s\\S+].*")) ->{
            CouponCenterActivity.start(context,this)
            return true
        }
        this.matches(Regex("([Hh]+[Tt]+[Tt]+[Pp]+[Ss]?://)?[\\s\\S+].*\\.[\\s\\S+].*\\.com/\\?[\\s\\S+]*ac=get_card&code=[\\s\\S+].*")) ->{
            MemberCardRechargeActivity.start(context,this)
            return true
        }
        this.matches(Regex("([Hh]+[Tt]+[Tt]+[Pp]+[Ss]?://)?[\\s\\S+].*\\.[\\s\\S+].*\\.com/\\?[\\s\\S+]*ac=card_code&code=[\\s\\S+].*")) ->{
            //todo 会员码，还未做
        }
        this.matches(Regex("900001[\\s\\S+].*")) ->{
            //todo 还未做
        }
        else -> return false
    }
    return false
}

fun String.openWebPage(context: Context) {
    // A false result means no in-app route claimed the link.
    if (!this.dispatchUrl(context)) {
        WebViewActivity.start(context, this)
    }
}
