/*
 * Hosts an H5 page in a WebView and turns the page's bridge calls into native actions: payment
 * confirmation, composing an SMS, dialing, opening the system browser, picking and uploading an
 * image, and presenter requests whose results go back to a named JS callback. Calls arrive through
 * the listener methods registered on jsInterface in initListener and are handled by the presenter
 * or by system intents. Results return to the page through evaluateJavascript, or a javascript:
 * URL before KitKat. targetX and targetY carry the page's coordinates from onOpenAlbums, across
 * the picker, to the upload.
 */
package com.zennorel.lemapay.ui.h5

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.UploadBean
import com.zennorel.lemapay.ui.h5.contract.WebViewContract
import com.zennorel.lemapay.ui.h5.contract.WebViewPresenterImpl
import com.zennorel.lemapay.ui.leservice.model.OrderCreateBean
import com.zennorel.lemapay.ui.pay.PayConfirmActivity
import com.blankj.utilcode.util.LogUtils

import org.json.JSONObject

open class WebViewActivity : BaseWebViewActivity<WebViewContract.View, WebViewContract.Presenter>(),
    WebViewContract.View, JSInterface2Java.OpenAlbumsListener, JSInterface2Java.OnPayListener,
    JSInterface2Java.OnDataEncryption {

    /**
     * Set by onOpenAlbums and read in accpetLocalPics, so they belong to the latest album request;
     * the upload gets them back through onUploaded.
     */
    private var targetX = 0
    private var targetY = 0

    override var mPresenter: WebViewContract.Presenter = WebViewPresenterImpl()

    /**
     * Read once from the launch intent and false when the extra is absent; it drives both the
     * navigation icon in initView and back handling.
     */
    val show_close_icon: Boolean by lazy { intent.getBooleanExtra("show_close_icon", false) }

    companion object {

        fun start(
            context: Context,
            url: String,
            title: String = "",
            hideWebviewTitle: Boolean = false,
            showCloseIcon: Boolean = false
        ) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                //动态加载的h5不添加缓存
                val mUrl = if (url.endsWith(".html")) {
                    url + "?wcnm=${System.currentTimeMillis()}"
                } else {
                    url
                }
                putExtra("url", mUrl)
                putExtra("title", title)
                putExtra("show_close_icon", showCloseIcon)
                putExtra("hide_webview_title", hideWebviewTitle)
            })
        }


    }

    /**
     * Expects JSON with a "params" object and a "callback" name; with no "params" nothing happens,
     * and malformed JSON or a non-object "params" (null from optJSONObject, so the !! throws) is
     * caught and printed.
     */
    override fun onData(data: String?) {
        try {
            val json = data
            if (json != null) {
                val ja = JSONObject(json)
                if (ja.has("params")) {
                    mPresenter.getWebData(ja.optJSONObject("params")!!, ja.optString("callback"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPay(json: String) {
        LogUtils.d("h5log", "payOrder " + json)
        // The page's JSON is parsed into OrderCreateBean and handed unchanged to the payment
        // confirmation screen.
        val orderData = GsonUtil.fromJson(json, OrderCreateBean::class.java)
        PayConfirmActivity.startOrderCreate(this, orderData)
    }

    @Suppress("DEPRECATION")
    override fun onSms(msg: String) {
        //可能存在 sms smsto mms mmsto
        val type = "sms:"
        val type0 = "smsto:"
        val type1 = "mms:"
        val type2 = "mmsto:"

        // Checks the schemes in order sms:, smsto:, mms:, mmsto: and keeps the first found,
        // defaulting to "sms:" when none appears.
        var startType = "sms:"
        var sddr = msg
        if (sddr.contains(type)) {
            startType = type
        } else {
            if (sddr.contains(type0)) {
                startType = type0
            } else if (sddr.contains(type1)) {
                startType = type1
            } else if (sddr.contains(type2)) {
                startType = type2
            }
        }
        val body = "body="
        val body2 = "body ="
        var keyword = ""
        if (sddr.contains(body)) {
            keyword = body
        } else if (sddr.contains(body2)) {
            keyword = body2
        }
        var address: String? = null
        var message: String? = null

        // With no body keyword the address is everything after the scheme; a missing scheme gives
        // indexOf -1, which is clamped to 0.
        if (TextUtils.isEmpty(keyword)) {
            sddr = sddr.substring(sddr.indexOf(startType).coerceAtLeast(0), sddr.length)
            address = sddr.replace(startType, "")
        } else {
            // With a keyword the address is the text between scheme and keyword, minus "?" and
            // "&": "sms:123?body=hi" gives address "123" and message "hi".
            sddr = sddr.substring(sddr.indexOf(startType).coerceAtLeast(0), sddr.indexOf(keyword))
            address = sddr.replace(startType, "").replace("?", "")
            address = address.replace("&", "")
        }

        if (!TextUtils.isEmpty(keyword)) {
            // The message runs from the first keyword to the end, with every occurrence of the
            // keyword removed.
            message = msg.substring(msg.indexOf(keyword)).replace(keyword, "")
        }

        val smsToUri = Uri.parse(startType + address)
        val intent = Intent(Intent.ACTION_SENDTO, smsToUri)
        // An empty body is sent when the text had no body keyword.
        intent.putExtra("sms_body", message ?: "")
        startActivity(intent)
    }

    override fun onOpenSystemWeb(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    override fun onRefreshToken(data: String?) {
    }

    override fun onOpenAlbums(x: Int, y: Int) {
        targetX = x
        targetY = y
        openLocalPics(1)
    }

    /**
     * An empty token is used when there is no account; the link, name and token are placed inside
     * double-quoted JS string literals as they are.
     */
    override fun onUploaded(x: Int, y: Int, bean: UploadBean) {
        val account = LemaPayApplication.getInstance().getAccount()
        val accountToken = account?.token ?: ""
        val url =
            "javascript:insertImg( ${x},${y},\"${bean.filelink}\",\"${bean.filename}\",\"${accountToken}\" )"
        // evaluateJavascript needs API 19; older releases run the script as a javascript: URL, and
        // the result is ignored either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.d("h5log", "url = " + url)
            webView.evaluateJavascript(url) { value -> }
        } else {
            webView.loadUrl(url)
        }
    }

    /**
     * data is inserted unquoted, so it must already be a JS expression such as JSON text; callback
     * is the name taken from onData.
     */
    override fun onCallbackError(data: String, callback: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:$callback($data)") { value -> }
        } else {
            webView.loadUrl("javascript:$callback($data)")
        }
    }

    override fun accpetLocalPics(obtainResult: List<Uri>, isOriginal: Boolean) {
        super.accpetLocalPics(obtainResult, isOriginal)
        // Only the last picked Uri is uploaded, and only inside runIfNetworkConnected, with the
        // coordinates stored by onOpenAlbums.
        if (obtainResult.isNotEmpty()) {
            runIfNetworkConnected {
                val uri = obtainResult[obtainResult.size - 1]
                mPresenter.uploadImage(targetX, targetY, uri)
            }
        }
    }

    override fun onCallbackSuccess(data: String, callback: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:$callback($data)") { value -> }
        } else {
            webView.loadUrl("javascript:$callback($data)")
        }
    }


    override fun initListener() {
        super.initListener()
        jsInterface.setOpenAlbumsListener(this)
        jsInterface.setPayListener(this)
        jsInterface.setDataEncryptionListener(this)
        // Network images are blocked when a page starts loading and unblocked when it finishes.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url);

                webView.getSettings().setBlockNetworkImage(false)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // 在开始加载网页时会回调
                // 控制网络图片加载
                webView.getSettings().setBlockNetworkImage(true)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Any SSL error cancels the load, so the page is not shown.
                handler?.cancel()
            }

            // Always returns true: http and https links are loaded again in this same view, and
            // links with any other scheme lead nowhere.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val scheme = Uri.parse(url).scheme
                when (scheme) {
                    "http", "https" -> view?.loadUrl(url)
                }
                // default won't notify the webview to continue loading da url
                return true
            }
        }
    }

    override fun initView() {
        super.initView()
        webView.loadUrl(url)
        // A close icon replaces the navigation icon only when the launch asked for one.
        if (show_close_icon) {
            updateNavigationIcon(resources.getDrawable(R.drawable.ic_le_server_city_close))
        }
    }

    /**
     * 0 closes at once; 1 asks for confirmation first, built on the UI thread; any other value is
     * ignored.
     */
    override fun onClosePage(closePageStatus: Int) {
        when (closePageStatus) {
            0 -> finish()
            1 -> runOnUiThread {
                alertDialog {
                    setTitle(R.string.exit_login_title)
                    positiveButton {
                        finish()
                    }
                    negativeButton {
                        dismiss()
                    }
                    show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result of RESULT_OK is reported to the page as true; any other code, including a
        // cancel, is reported as false.
        if (requestCode == 888) {
            val isSuccess = resultCode == Activity.RESULT_OK
            val command = "javascript:lemajesticPayCallback($isSuccess)"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(command) { value -> }
            } else {
                webView.loadUrl(command)
            }
        }
    }

    override fun onBackPressed() {
        // With the close icon shown, back closes the whole page at once instead of the base class
        // behavior.
        if (show_close_icon) {
           finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onOpenPhone(phone: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
    }
}
