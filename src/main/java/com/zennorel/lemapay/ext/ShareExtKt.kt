/*
 * Shares a string as text through several routes: an in-app ShareDialog, an email chooser, an SMS
 * composer or the system send chooser. The intent-based helpers return true once startActivity
 * succeeds, and false if it throws, for example when no app handles the intent.
 */
package com.zennorel.lemapay.ext

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.weight.ShareDialog

/**
 * 分享文字到第三方APP
 */
fun String.shareText(context: Context, subject: String) {
    ShareDialog(context, this, subject).show()
}

/**
 * 通过邮件分享文字
 */
fun String.shareByEmail(context: Context, subject: String = "", emailAddress: String = ""): Boolean {
    return try {
        // ACTION_SENDTO with a mailto URI limits the targets to mail apps, and an empty address
        // leaves the recipient blank.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailAddress"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, this)
        context.startActivity(Intent.createChooser(intent, "请选择邮件类应用"))
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * 通过短信分享文字
 */
fun String.shareBySms(context: Context, phoneNumber: String = ""): Boolean {
    return try {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phoneNumber"))
        // sms_body is the extra that SMS apps read to prefill the message text.
        intent.putExtra("sms_body", this)
        context.startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * 分享文字到第三方APP
 * @param title 分享卡片的标题
 */
fun String.shareViaChooser(context: Context, title: String = R.string.system_share.getStringResource(context)) = try {
    val intent = Intent(Intent.ACTION_SEND)
    //设置格式
    intent.type = "text/plain"
    //设置分享内容
    intent.putExtra(Intent.EXTRA_TEXT, this)
    //设置分享卡片的标题
    context.startActivity(Intent.createChooser(intent, title))
    true
} catch (e: Exception) {
    false
}
