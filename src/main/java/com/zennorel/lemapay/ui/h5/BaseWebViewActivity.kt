/*
 * Hosts a web page inside an MVP activity. The URL, a title and a hide-title flag come from the
 * launch intent or from saved state, and the flag picks the layout. During onCreate the web view
 * is configured, and then its chrome client and page listener are attached. On API 17 and later
 * the Java bridge is added with addJavascriptInterface; on older versions it is injected through a
 * chrome client that reads bridge calls out of prompt messages. Both chrome clients drive the
 * shared progress bar and show JavaScript alert, confirm and prompt as native dialogs, and Back
 * walks the web history first.
 */
package com.zennorel.lemapay.ui.h5

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.business.view.AdvancedWebView
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.api.JsInteration
import com.zennorel.lemapay.ext.setupWebSettings
import com.zennorel.lemapay.ui.h5.SafeWebViewBridge.InjectedChromeClient
import org.json.JSONException
import org.json.JSONObject

abstract class BaseWebViewActivity<V : BaseMvpView, T : BaseMvpPresenter<V>> : BaseMvpActivity<V, T>() {

    companion object {
        /**
         * Anyone can read this, but only the companion can change it; it is the log tag when a
         * prompt message is not JSON.
         */
        var tag = "BaseWebBrowserActivity"
            private set
    }

    /**
     * Only set on the API 17+ path in initView; on older devices it stays null.
     */
    private var commonWebChromeClient: CommonWebChromeClient? = null

    /**
     *  获取 webview
     */
    protected val webView by bind<AdvancedWebView>(R.id.web_view)
    /**
     * Shared by both chrome clients and the page listener, so any of them can show or hide it.
     */
    private val mProgressBar by bind<ProgressBar>(R.id.progress_bar)

    /**
     * Used only on API 17+, where bridge calls go through addJavascriptInterface, so prompts here
     * are always plain dialogs.
     */
    protected inner class CommonWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Progress can still arrive while the activity is finishing; returning early leaves
            // its views alone.
            if (isFinishing) {
                return
            }
            super.onProgressChanged(view, newProgress)
            // For example, 100 hides the bar, while 40 shows it if it was hidden and then sets its
            // progress to 40.
            if (newProgress >= 100) {
                mProgressBar.visibility = View.GONE
            } else {
                if (mProgressBar.visibility != View.VISIBLE) {
                    mProgressBar.visibility = View.VISIBLE
                }
            }
            mProgressBar.progress = newProgress
        }

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Here title is the private String field, so the page title is used only when neither
            // the intent nor saved state gave one.
            if (!TextUtils.isEmpty(title) && this@BaseWebViewActivity.title.isEmpty()) {
                setTitle(title)
            }
        }

        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        }

        // 支持 alert dialog
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            // Returning true tells the WebView the dialog is handled here, so the JsResult must be
            // answered by our dialog.
            showMessage(message, result)
            return true
        }

        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            showConfirm(message, result)
            return true
        }

        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String,
                                result: JsPromptResult): Boolean {

            showPrompt(message, defaultValue, result)
            return true
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out and it confirms the result; a
     * BadTokenException from a window that is gone is caught and printed.
     */
    private fun showMessage(s: String, result: JsResult) {
        try {
            val alertDialog = AlertDialog.Builder(this).setMessage(s).setPositiveButton(android.R.string.ok) { _, _ ->
                result.confirm()
            }.setCancelable(false).create()
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }

    }

    /**
     * Declared lateinit, so reading it before it is assigned throws.
     */
    override lateinit var mPresenter: T

    /** url */
    protected var url = ""
        /**
         * Only setupIntent writes this; subclasses can read it to load the page.
         */
        private set
    /** 标题*/
    private var title = ""
    /** 隐藏webview 标题*/
    private var hideWebViewTitle = false
    /**
     * Reads hideWebViewTitle, so setupIntent must run before the layout is asked for; otherwise
     * the default false picks the titled layout.
     */
    override fun getLayoutResource(): Int =
        if (hideWebViewTitle) R.layout.activity_web_view_no_title else R.layout.activity_web_view


    open fun initView() {
        if (title.isNotEmpty()) {
            setTitle(title)
        }
        webView.setupWebSettings()

        // addJavascriptInterface is used only from API 17 upward; older versions use the injected
        // client below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            commonWebChromeClient = CommonWebChromeClient()
            webView.webChromeClient = commonWebChromeClient
            /* 和js交互使用的方式 */
            webView.addJavascriptInterface(jsInterface, JsInteration.jsInterfaceName)
        } else {
            // On this path jsInterface is never added to the view; the bridge class is handed to
            // the injecting client instead.
            webView.webChromeClient = CommonJSWebChromeClient(webView, JsInteration.jsInterfaceName, JSInterface2Java::class.java)

        }
    }

    open fun initListener() {
        // Only the page start and finish events are used, to show and hide the progress bar; the
        // rest are empty.
        webView.setListener(this, object : AdvancedWebView.Listener {
            override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
            }

            override fun onExternalPageRequest(url: String?) {
            }

            override fun onPageStarted(url: String?, favicon: Bitmap?) {
                mProgressBar.visibility = View.VISIBLE
            }

            override fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?,
                                             contentLength: Long, contentDisposition: String?, userAgent: String?) {
            }

            override fun onPageFinished(url: String?) {
                mProgressBar.visibility = View.GONE
            }
        })
        jsInterface.setLoginListener(object : JSInterface2Java.OnLoginListener {
            override fun onLogin(msg: String) {
                // onLogin may run off the main thread, so the login dialog is posted with
                // runOnUiThread.
                runOnUiThread { LemaPayApplication.getInstance().showLoginDialog(this@BaseWebViewActivity, msg) }
            }
        })
    }


    /**
     * The pre-API-17 client: bridge calls reach it as JSON prompt messages, and it also mirrors
     * the progress and dialog handling of CommonWebChromeClient.
     */
    inner class CommonJSWebChromeClient(webView: WebView, injectedName: String, injectedCls: Class<*>) : InjectedChromeClient(webView, injectedName, injectedCls) {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (isFinishing) {
                return
            }
            super.onProgressChanged(view, newProgress)
            if (newProgress >= 100) {
                mProgressBar.visibility = View.GONE
            } else {
                if (mProgressBar.visibility != View.VISIBLE) {
                    mProgressBar.visibility = View.VISIBLE
                }
            }
            mProgressBar.progress = newProgress
        }

        // 支持 alert dialog
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            showMessage(message, result)
            return true
        }

        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            showConfirm(message, result)
            return true
        }

        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            // JSON messages are bridge calls; anything else is shown as a plain prompt
            try {
                // Only a parse check. A message such as {"a":1} goes to the injecting parent as a
                // bridge call, while "Your name?" fails to parse and is shown as a normal prompt.
                JSONObject(message)
                return super.onJsPrompt(view, url, message, defaultValue, result)
            } catch (e: JSONException) {
                Log.d(tag, e.message)
                showPrompt(message, defaultValue, result)
                return true
            }
        }

    }

    /**
     * Cancel and the back key both call result.cancel() and OK calls confirm(), so the page gets
     * an answer on each path except a tap outside, which is turned off.
     */
    fun showConfirm(message: String, result: JsResult) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setNegativeButton(R.string.cancel) { _, _ -> result.cancel() }
        builder.setOnCancelListener { result.cancel() }
        builder.setPositiveButton(android.R.string.ok) { dialog, which -> result.confirm() }
        val create = builder.create()
        create.setCanceledOnTouchOutside(false)
        create.show()
    }

    /**
     * The field starts with defaultValue and the cursor at its end (for "abc" the selection is 3).
     * OK returns the typed text, and Cancel cancels the result.
     */
    fun showPrompt(message: String, defaultValue: String, result: JsPromptResult) {

        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        val content = EditText(this)
        content.setSingleLine()
        content.setText(defaultValue)
        content.setTextColor(ContextCompat.getColor(this, R.color.color333))
        content.setSelection(content.length())
        builder.setView(content)
                .setPositiveButton(android.R.string.ok) { dialog, which -> result.confirm(content.text.toString()) }
                .setNeutralButton(R.string.cancel) { dialog, which -> result.cancel() }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override  fun onBackPressed(){
        // Back goes through the web history first and only closes the activity when there is
        // nothing to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Created when the activity is constructed, so it already exists when initView registers it
     * and when initListener sets its login listener.
     */
    protected val jsInterface = JSInterface2Java()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView runs before initListener because the listener setup uses the configured webView
        // and jsInterface; the url is only logged here, not loaded.
        initView()
        initListener()
        Log.d("h5page", "init url=$url")
    }

    override fun onDestroy() {

        super.onDestroy()

        // The WebView is destroyed after the activity's own teardown.
        webView.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys match the ones setupIntent reads, so a recreated activity gets the same page,
        // title and layout.
        outState.putString("url", url)
        outState.putString("title", title)
        outState.putBoolean("hide_webview_title", hideWebViewTitle)
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        // A fresh start reads the intent and a recreation reads saved state; missing values become
        // "" and false.
        if (savedInstanceState == null) {
            url = intent.getStringExtra("url") ?: ""
            title = intent.getStringExtra("title") ?: ""
            hideWebViewTitle = intent.getBooleanExtra("hide_webview_title", false)
        } else {
            url = savedInstanceState.getString("url") ?: ""
            title = savedInstanceState.getString("title") ?: ""
            hideWebViewTitle = savedInstanceState.getBoolean("hide_webview_title", false)
        }
    }

}
