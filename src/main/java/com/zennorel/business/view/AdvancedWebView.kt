/*
 * Wraps a WebView so that one listener hears of page starts, page finishes, main-frame load errors
 * and download requests. setListener installs a new WebViewClient and download listener, and each
 * callback passes its values straight through to the listener.
 */
package com.zennorel.business.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.ref.WeakReference

/**
 * WebView that reports page starts, finishes, errors and download requests to one listener.
 */
class AdvancedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface Listener {
        fun onPageStarted(url: String?, favicon: Bitmap?)

        fun onPageFinished(url: String?)

        fun onPageError(errorCode: Int, description: String?, failingUrl: String?)

        fun onDownloadRequested(url: String?, suggestedFilename: String?, mimeType: String?,
                                contentLength: Long, contentDisposition: String?, userAgent: String?)

        fun onExternalPageRequest(url: String?)
    }

    private var activity: WeakReference<Activity>? = null
    private var listener: Listener? = null

    fun setListener(activity: Activity, listener: Listener) {
        this.activity = WeakReference(activity)
        this.listener = listener
        // Assigning webViewClient replaces any client set earlier, so the latest setListener call
        // wins, and a client assigned after it stops these callbacks.
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                listener.onPageStarted(url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                listener.onPageFinished(url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only failures of the main document are reported; failed images, scripts or
                // subframes are ignored. A missing error gives code 0 and a null description.
                if (request?.isForMainFrame == true) {
                    listener.onPageError(error?.errorCode ?: 0, error?.description?.toString(), request.url?.toString())
                }
            }
        }
        // The suggested file name comes from URLUtil.guessFileName, which works from the url, the
        // Content-Disposition header and the MIME type.
        setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            listener.onDownloadRequested(url, android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType),
                    mimeType, contentLength, contentDisposition, userAgent)
        }
    }
}
