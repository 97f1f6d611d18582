/*
 * A process-wide in-memory cache of arbitrary values keyed by string, reached through getInstance.
 * put stores a value, get returns it as an RxJava Observable, and clear drops it.
 */
package com.zennorel.lemapay.common.cache

import androidx.collection.LruCache

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class MemoryAnyCache {

    companion object {

        private var memory: MemoryAnyCache? = null
        fun getInstance(): MemoryAnyCache {
            if (memory == null) {
                synchronized(MemoryAnyCache::class.java) {
                    if (memory == null) {
                        memory = MemoryAnyCache()
                    }
                }
            }
            return memory!!
        }
    }

    /**
     * sizeOf is not overridden, so each entry counts as 1 and the cache holds up to 2,097,152
     * entries before it evicts the least recently used one.
     */
    private var mCache: LruCache<String?, Any?>? =
        LruCache<String?, Any?>(2 * 1024 * 1024)

    fun put(key: String, value: Any?) {
        // Null values are skipped, so putting null leaves any earlier value for that key in place.
        if (value != null) {
            mCache?.remove(key)
            mCache?.put(key, value)
        }

    }

    fun get(key: String): Observable<Any> {
        return Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(e: ObservableEmitter<Any>) {
                // The lookup runs on each subscribe, not when get is called. A missing key
                // completes without emitting anything.
                val cached = mCache?.get(key)
                cached?.let { e.onNext(cached) }
                e.onComplete()
            }
        })
    }

    fun clear(key: String) {

        mCache?.remove(key)
    }
}
