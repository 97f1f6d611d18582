/*
 * Throttles "typing" notifications for a chat queue and sends text messages through the view's
 * chat service. The init block subscribes a buffered Flowable and captures its emitter. After
 * that, each loadDraft call pushes the current time into it. A filter drops events that arrive
 * within 3000 ms of the last sent one, and the subscriber sends the input event over IMWebSocket
 * for queueId. loadRecentMessage sets queueId, so it should run before typing starts.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.ui.chat.contract.KeyBordChatContract
import com.zennorel.lemapay.ui.leservice.model.toSendTxtMessage

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class KeyBordChatImpl(): BaseMvpBridgePresenterImpl<KeyBordChatContract.View>(), KeyBordChatContract.Presenter {
    var emitter: FlowableEmitter<Long>? = null
    var lastInputTime: Long = 0
    var queueId = ""
    init {
        initInputSubscribe()
    }

    override fun loadDraft() {
        // If emitter is still null, the safe call does nothing and the keystroke is not reported.
        emitter?.onNext(System.currentTimeMillis())
    }

    fun initInputSubscribe(){
        addSubscription(Flowable.create(FlowableOnSubscribe<Long> {
            emitter = it
        }, BackpressureStrategy.BUFFER)
            // send the input event at most once every 3 seconds
            .filter { System.currentTimeMillis() - lastInputTime > 3000 }
            .subscribe({
                IMWebSocket.instance.sendInputEvent(queueId)
                // The time is stamped only after a send, and it starts at 0, so the first event
                // always passes. For example, with a send at t, an event at t+2000 is dropped and
                // one at t+3001 is sent.
                lastInputTime = System.currentTimeMillis()
            }, { })
        )
    }

    override fun sendMessage(content: String, model: RecentMessage) {
        mView?.getChatService()?.sendMessage(content.toSendTxtMessage(this@KeyBordChatImpl.context,model.queue_id,model.queue_type))
    }

    override fun loadRecentMessage(queue_id: String) {
        queueId = queue_id
    }
}
