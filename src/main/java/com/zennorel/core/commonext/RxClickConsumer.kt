package com.zennorel.core.commonext

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

import io.reactivex.functions.Consumer

/**
 * The emitted item is ignored; the listener always receives the view bound at construction.
 */
class RxClickConsumer<T>(private val view: View,private val listener:(view:View) ->Unit): Consumer<Any>{
    override fun accept(t: Any?) {
        listener.invoke(view)
    }
}

/**
 * Clicks within 500 ms of the last handled one are dropped, so a double tap acts once.
 */
fun View.setOnRxClickListener(listener: (view: View) -> Unit) {
    RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(RxClickConsumer<Any>(this, listener))
}
