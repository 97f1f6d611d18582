package com.zennorel.lemapay.common.socket.model.event

/**
 * The state of the IM connection: 1 connecting, 2 connected, 3 failed, 4 disconnected.
 */
class SocketStateEvent(val state: Int)
