/*
 * Process-wide cache of arbitrary values kept separately per signed-in user. Both put and get
 * prepend AccountUtils.getUserId() to the caller's key, so the same key finds different entries
 * for different users, and getInstance returns one shared instance.
 */
package com.zennorel.lemapay.ui.chat.utils

import android.util.LruCache
import com.zennorel.business.cache.ICache
import com.zennorel.lemapay.common.AccountUtils
import com.blankj.utilcode.util.LogUtils

class CommonCache private constructor() : ICache<Any> {

    /**
     * sizeOf is not overridden, so this limit counts entries (about 3.1 million), not bytes.
     */
    private var cache: LruCache<String, Any>? = LruCache<String, Any>(3 * 1024 * 1024)


    // Entries are stored under the current user's id so accounts don't share values
    override fun put(key: String, value: Any?) {
        value?.let {
            // Null values are dropped. With user id 42 and key theme, the entry is stored under
            // 42theme.
            cache?.put(AccountUtils.getUserId() + key, it)
        }
    }

    override fun get(key: String): Any? {
        LogUtils.d("common_cache", "key=${AccountUtils.getUserId() + key} 找到的数据为 ${cache?.get(AccountUtils.getUserId() + key)}")
        return cache?.get(AccountUtils.getUserId() + key)
    }

    companion object {

        private var instance: CommonCache? = null

        fun getInstance(): CommonCache {
            if (instance == null) {
                synchronized(CommonCache::class) {
                    if (instance == null) {
                        instance = CommonCache()
                    }
                }
            }
            return instance!!
        }
    }

}
