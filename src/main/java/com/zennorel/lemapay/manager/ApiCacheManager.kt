package com.zennorel.lemapay.manager

import com.blankj.utilcode.util.CacheDiskUtils

/**
 * Answers of requests marked "Local-Cache: true", kept on disk by request (url + body) so that
 * EnhancedCacheInterceptor can replay them without a network.
 */
class ApiCacheManager private constructor() {

    private val cache = CacheDiskUtils.getInstance("api_cache")

    fun put(key: String, json: String) {
        cache.put(key, json)
    }

    fun get(key: String): String? {
        return cache.getString(key)
    }

    companion object {
        private val instance = ApiCacheManager()

        @JvmStatic
        fun getInstance(): ApiCacheManager = instance
    }
}
