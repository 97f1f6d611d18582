/*
 * Returns a new, empty map of Disposable by string key on each call, in insertion order.
 */
package com.zennorel.lemapay.service

import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap

object RequestMapFactory : () -> MutableMap<String, Disposable> {
    override fun invoke(): MutableMap<String, Disposable> {
        return LinkedHashMap()
    }
}
