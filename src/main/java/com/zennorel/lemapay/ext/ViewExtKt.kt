/*
 * Provides extension helpers for TextView and AdvancedWebView. They build text out of clickable
 * segments that report their entry index, switch a TextView's clickable state and text color, and
 * configure a web view's settings and user agent string.
 */
package com.zennorel.lemapay.ext

import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView

import com.zennorel.business.view.AdvancedWebView
import com.zennorel.core.ext.getColor
import com.zennorel.core.util.AppLanguageUtils
import com.zennorel.lemapay.R
import com.zennorel.lemapay.api.JsInteration

/**
 * 给TextView设置可以点击的文字块
 */
fun TextView.setClickableSpans(spanArray: LinkedHashMap<String, String>, block: (Int) -> Unit) {
    val builder = SpannableStringBuilder()
    // Each key is the text shown and its value is the substring made clickable; for example, key
    // "Read terms" with value "terms" marks indices 5 to 10. block receives that entry's position
    // in the map.
    spanArray.entries.forEachIndexed { index, entry ->
        val keyString = entry.key
        val valueString = entry.value
        val startIndex = keyString.indexOf(valueString)
        // An entry whose value is not found in its key is skipped, so its key text is not shown at
        // all, yet later entries keep their original index.
        if (startIndex >= 0) {
            val clickableSpan = SpannableString(entry.key)
            clickableSpan.setSpan(object : ClickableSpan() {

                override fun onClick(widget: View) {
                    block(index)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }

            }, startIndex, startIndex + valueString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(clickableSpan)
        }
    }
    this.text = builder
    // LinkMovementMethod is what lets the spans receive clicks, and the transparent highlight
    // hides the background shown on press.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.highlightColor = Color.TRANSPARENT
}

/**
 * 设置TextView的可点击样式
 */
fun TextView.setClickableStyle(clickable: Boolean) {
    this.isClickable = clickable
    val colorRes = when (clickable) {
        true -> R.color.white
        false -> R.color.translucence_white
    }
    this.setTextColor(getColor(colorRes))
}


fun AdvancedWebView.setupWebSettings() {
    val webSettings = this.settings
    // mixedContentMode exists only from Lollipop on, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    }
    webSettings.allowContentAccess = true
    webSettings.databaseEnabled = true
    webSettings.domStorageEnabled = true
    webSettings.setAppCacheEnabled(true)
    webSettings.savePassword = false
    webSettings.saveFormData = false
    webSettings.useWideViewPort = true
    webSettings.loadWithOverviewMode = true
    webSettings.javaScriptEnabled = true
    webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    // Appends the version info, then a language prefix plus the current app language, to the
    // default user agent, so the final string carries both.
    webSettings.userAgentString = webSettings.userAgentString + JsInteration.versionInfo
    webSettings.userAgentString =
            webSettings.userAgentString + JsInteration.langPrefix + AppLanguageUtils.getAppLanguage()
    Log.d("AdvancedWebView", this.settings.userAgentString)
}
