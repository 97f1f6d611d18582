/*
 * Runs the stored action on each accepted Long, ignoring the value.
 */
package com.zennorel.lemapay.ui.me.weight

import io.reactivex.functions.Consumer

/**
 * 延时结束后执行action
 */
class DelayConsumer<T>(val action:()->Unit):Consumer<Long>{
    override fun accept(t: Long?) {
            action()
    }
}
