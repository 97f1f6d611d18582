package com.zennorel.lemapay.common.socket

import com.tinder.scarlet.Lifecycle
import com.tinder.scarlet.lifecycle.LifecycleRegistry

/**
 * The lifecycle of one IM connection: started when made, stopped through lifecycleRegistry when
 * the socket is closed.
 */
class CustomSocketLifecycle(
    val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry()
) : Lifecycle by lifecycleRegistry {

    init {
        lifecycleRegistry.onNext(Lifecycle.State.Started)
    }
}
