/*
 * Lets an MVP activity send a short text to another device over Android Beam. When the activity is
 * created and NFC is on, it registers itself as the push callback. When a push starts, the system
 * calls createNdefMessage, which wraps the subclass's getMessage() string in a text/plain record.
 */
package com.zennorel.business.mvp

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.NfcEvent
import android.os.Build
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.RequiresApi

/**
 * 示例mvp+nfc，通过Android Beam传输短文本
 */
abstract class BaseMvpNFCActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> :
    BaseMvpActivity<V, T>(), NfcAdapter.CreateNdefMessageCallback {

    /**
     * This is resolved on first access, and it is null when the device has no NFC adapter.
     */
    val mAdapter: NfcAdapter? by lazy {
        NfcAdapter.getDefaultAdapter(this@BaseMvpNFCActivity)
    }

    /**
     * Subclasses return the text to send; it is turned into bytes with Kotlin's default UTF-8
     * encoding.
     */
    abstract fun getMessage() :String

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun createNdefMessage(event: NfcEvent?): NdefMessage {
        // Builds a message with exactly one MIME record; a fresh message is built from
        // getMessage() on each push.
        return NdefMessage(
            NdefRecord.createMime(
                //定义传送的数据类型，自定义。例："text/plain"、”application/com.todo“
                "text/plain",
                //定义传送的NDEF数据
                getMessage().toByteArray()
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is registered only here, so if NFC is switched on after creation, nothing
        // is pushed until the activity is created again.
        if (mAdapter != null) {
            if (mAdapter?.isEnabled!!) {
                mAdapter?.setNdefPushMessageCallback(this@BaseMvpNFCActivity, this@BaseMvpNFCActivity)
            }
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
    }

    @CallSuper
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
    }


    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
    }
}
