/*
 * Bridges page JavaScript to the app. The methods marked @JavascriptInterface are exposed to a
 * WebView, and each one hands its work to the optional callBack. UI work is posted to the main
 * thread, because WebView runs these calls on a thread of its own.
 */
package com.zennorel.lemapay.api

import android.webkit.JavascriptInterface
import com.zennorel.core.commonext.runOnUiThread
import com.blankj.utilcode.util.DeviceUtils

class JsInteration {

    /**
     * While this is null, toasts and image clicks do nothing and localLanguage returns "zh".
     */
    var callBack: CallBack? = null

    @JavascriptInterface
    fun getCookie(): String {
        return buildString { append("{") }
    }

    @JavascriptInterface
    fun localLanguage(): String {
        return callBack?.getLanguage() ?: "zh"
    }

    @JavascriptInterface
    fun toastMessage(message: String) {
        runOnUiThread { callBack?.showToast(message) }
    }

    @JavascriptInterface
    fun clickOnImage(urls: String, index: Int) {
        runOnUiThread { callBack?.onImageClick(urls, index) }
    }

    interface CallBack {
        fun showToast(message: String)
        fun getLanguage(): String
        fun onImageClick(urls: String, index: Int)
    }

    /**
     * This default callback takes the language from the device locale and leaves toast and image
     * click empty, so a subclass overrides only what it needs.
     */
    open class SimpleCallBack : CallBack {
        override fun getLanguage(): String {
            return getCurrentLanguage()
        }

        override fun showToast(message: String) {
        }

        override fun onImageClick(urls: String, index: Int) {
        }
    }

    companion object {
        var langPrefix: String = " lang-"
        var jsInterfaceName: String = "JSInterface2Java"
        // Version info including the device's Android ID
        val versionInfo: String = " aochuang android lema version." + "4.2.7" + ".version device." +
                DeviceUtils.getAndroidID() + ".device"
    }

}
