/*
 * Inflates a network error layout into the FrameLayout and wires its retry button to
 * runIfNetworkConnected, whose callback removes the error view and then runs the supplied block.
 */
package com.zennorel.lemapay.ext

import android.app.Activity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout

import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R

/**
 * 添加网络加载错误View
 */
fun FrameLayout.addRetryView(activity: Activity, block: () -> Unit) {
    // It is inflated with a null parent, so the XML root's layout attributes are dropped and
    // addView supplies default layout params instead.
    val reconnectView = LayoutInflater.from(activity).inflate(R.layout.widget_network_error_view, null)
    val retryButton = reconnectView.findViewById<Button>(R.id.btn_retry)
    retryButton.setOnClickListener {
        // The view is removed and block runs only inside the runIfNetworkConnected callback.
        activity.runIfNetworkConnected {
            this.removeView(reconnectView)
            block.invoke()
        }
    }
    this.addView(reconnectView)
}
