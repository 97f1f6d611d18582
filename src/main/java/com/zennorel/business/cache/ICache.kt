package com.zennorel.business.cache

/**
 * An in-memory cache by key; each cache overrides the operations it keeps.
 */
interface ICache<T> {

    fun put(key: String, value: T?) {
    }

    fun get(key: String): T? = null

    fun remove(key: String) {
    }

    fun clear() {
    }

    fun putMessage(msgId: String, bean: T?) {
        put(msgId, bean)
    }

    fun getCachedMessage(msgId: String): T? = get(msgId)
}
