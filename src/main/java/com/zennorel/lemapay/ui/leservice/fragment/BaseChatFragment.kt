/*
 * Binds LemaService through the host activity for the fragment's lifetime. onActivityCreated
 * binds, the connection stores the service with setChatService, then calls the bindChatService
 * hook, and onDestroy unbinds. Nothing is bound or unbound when the activity is null at those
 * points.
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
import com.zennorel.lemapay.mvp.LemaPayBaseMvpFragment
import com.zennorel.lemapay.service.LemaService

abstract class BaseChatFragment<V : BaseMvpView, T : BaseMvpPresenter<V>> : LemaPayBaseMvpFragment<V, T>() {

    /**
     * Stays null until the connection delivers a ChatBinder.
     */
    private var chatService: LemaService? = null

    private val chatServiceConn = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service is LemaService.ChatBinder) {
                setChatService(service.getService())
                // The hook runs only after the service is stored, so getChatService returns it
                // inside the hook.
                bindChatService()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }
    }

    protected fun setChatService(chatService: LemaService?) {
        this.chatService = chatService
    }

    /**
     * Open, so subclasses may supply the service another way.
     */
    open fun getChatService(): LemaService? {
        return this.chatService
    }

    open fun bindChatService() {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.apply {

            // Binding uses the activity as context, so onDestroy must unbind through the activity
            // with this same connection object.
            bindService(Intent(this, LemaService::class.java), chatServiceConn, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        activity?.apply {
            unbindService(chatServiceConn)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
