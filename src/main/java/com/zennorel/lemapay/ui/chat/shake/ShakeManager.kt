/*
 * Keeps one app-wide ShakeListener, built from the application context, behind a lazily created
 * singleton. initShake replaces the listener and its callback. start builds a listener without a
 * callback if none exists and then starts it. stop only pauses the listener, so a later start
 * resumes the same one.
 */
package com.zennorel.lemapay.ui.chat.shake

import android.annotation.SuppressLint
import android.content.Context

import com.zennorel.lemapay.LemaPayApplication
import com.blankj.utilcode.util.LogUtils

/**
 * 摇一摇管理类
 */
class ShakeManager {
    private lateinit var context: Context

    private var listener: ShakeListener? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ShakeManager? = null

        /**
         * Double-checked locking creates the instance once, even if several threads call this at
         * the same time.
         */
        fun getInstance() =
            instance ?: synchronized(ShakeManager::class.java) {
                instance ?: ShakeManager().also {
                    instance = it
                }
            }
    }

    init {
        initContext()
    }

    private fun initContext() {
        context = LemaPayApplication.getInstance().applicationContext
    }

    fun start() {
        if (listener == null) {
            initShake()
        }
        listener?.startListening()
    }

    /**
     * Replaces any existing listener after stopping the old one.
     */
    fun initShake(function: (() -> Unit)? = null) {
        // The old listener is stopped before it is replaced, but the new one stays idle until
        // start is called.
        listener?.stopListening()
        listener = ShakeListener(context) {
            LogUtils.d("shake", "摇一摇回调咯。。。。")
            function?.invoke()
        }
    }

    fun stop() {
        listener?.stopListening()
    }

}
