/*
 * Declares a Scarlet WebSocket service that sends text through sendText and exposes received text,
 * lifecycle events and connection state as Flowables.
 */
package com.zennorel.lemapay.common.socket

import com.tinder.scarlet.Event
import com.tinder.scarlet.State
import com.tinder.scarlet.ws.Receive
import com.tinder.scarlet.ws.Send
import io.reactivex.Flowable

interface IMSocketService {
    @Send
    fun sendText(text: String)

    @Receive
    fun observeText(): Flowable<String>

    @Receive
    fun observeEvent(): Flowable<Event>

    @Receive
    fun observeState(): Flowable<State>
}
