package com.zennorel.core.commonext

import android.view.View

import io.reactivex.functions.Consumer

/**
 * The emitted item is ignored; the listener always receives the view bound at construction.
 */
class RxClickConsumer<T>(private val view: View,private val listener:(view:View) ->Unit): Consumer<Any>{
    override fun accept(t: Any?) {
        listener.invoke(view)
    }
}
