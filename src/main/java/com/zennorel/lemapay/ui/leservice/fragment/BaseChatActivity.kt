/*
 * Binds the activity to LemaService for its whole lifetime. onCreate binds with BIND_AUTO_CREATE
 * and onDestroy unbinds the same connection. Once the binder arrives, the service is stored and
 * the onServiceConnected hook lets subclasses start using it.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.service.LemaService

abstract class BaseChatActivity<V : BaseMvpView, T : BaseMvpPresenter<V>> : LemaPayBaseMvpActivity<V, T>() {

    /**
     * Stays null until the connection callback runs, so subclasses must null-check it.
     */
    protected var mChatService: LemaService? = null

    private val mChatServiceConn = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Any other binder type is ignored, and the hook does not run.
            if (service is LemaService.ChatBinder) {
                mChatService = service.getService()
                this@BaseChatActivity.onServiceConnected()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindService(Intent(this, LemaService::class.java), mChatServiceConn, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService(mChatServiceConn)
    }

    /**
     * Subclasses override this to act once mChatService has been set.
     */
    open fun onServiceConnected() {

    }
}
