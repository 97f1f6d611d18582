/*
 * Holds RecentMessage entries for the chat list in memory and answers lookups over them; where
 * this file inserts entries, it keys them by queue_id. Scans run over a snapshot, so removing
 * entries inside removeQueueMessages does not disturb iteration. On a miss, getFriendMessage falls
 * back to the database and caches the loaded row, so later calls stay in memory. searchChats
 * filters chat-type entries by name and sorts them by RecentMessage's ordering.
 */
package com.zennorel.lemapay.ui.chat.utils

import android.util.LruCache
import com.zennorel.business.cache.ICache
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.ext.deserialize
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Flowable

class RecentMessageCache private constructor() : ICache<RecentMessage> {

    private var cache: LruCache<String, RecentMessage>? = LruCache<String, RecentMessage>(3 * 1024 * 1024)

    override fun clear() {
        cache?.evictAll()
    }

    override fun remove(key: String) {
        cache?.remove(key)
    }

    override fun put(key: String, value: RecentMessage?) {
        cache?.put(key, value)
    }

    override fun get(key: String): RecentMessage? {
        return cache?.get(key)
    }

    fun removeQueueMessages() {
        val map = cache?.snapshot()
        map?.let {
            val keys = it.keys
            for (key in keys) {
                cache?.get(key)?.let { recent ->
                    if (recent.queue_type == 2 || recent.queue_type == 3) {
                        // Removal uses queue_id rather than the iterated key, so it only hits
                        // entries stored under their queue_id, as getFriendMessage stores them.
                        remove(recent.queue_id)
                    }
                }
            }
        }
    }

    fun getFriendMessage(friendId: String): RecentMessage? {
        var mRecentMessage: RecentMessage? = null
        val map = cache?.snapshot()
        map?.let {
            val keys = it.keys
            for (key in keys) {
                cache?.get(key)?.let { message ->
                    if (message.queue_type == 2 && message.friend_uid == friendId) {
                        // The loop has no break, and the snapshot runs from least to most recently
                        // used, so with several matches the most recently used one is returned.
                        mRecentMessage = message
                    }
                }
            }
        }
        // Not cached: load the friend chat from the database and cache it
        if (mRecentMessage == null) {
            // This runs a database query on the calling thread. The row is deserialized before it
            // is cached and returned.
            mRecentMessage = AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao().searchFriendById(friendId)
            mRecentMessage?.deserialize()
            mRecentMessage?.let {
                put(it.queue_id, it)
            }
        }
        LogUtils.d("cacheHelper", "获取单聊 message ${mRecentMessage}")
        return mRecentMessage
    }

    fun searchChats(key: String): Flowable<MutableList<RecentMessage>> {
        val dataList = mutableListOf<RecentMessage>()
        val map = cache?.snapshot()
        map?.let {
            val keys = it.keys
            for (chatId in keys) {
                cache?.get(chatId)?.let { recent ->
                    if (recent.isChatType() && (recent.nickname.contains(key) || (recent.remark_name?.contains(key)) == true)) {
                        dataList.add(recent)
                    }
                }
            }
        }
        dataList.sort()
        LogUtils.d("cacheHelper", "key=$key 聊天数量为${dataList.size}")
        return Flowable.just(dataList)
    }

    companion object {

        private var instance: RecentMessageCache? = null

        fun getInstance(): RecentMessageCache {
            if (instance == null) {
                synchronized(RecentMessageCache::class) {
                    if (instance == null) {
                        instance = RecentMessageCache()
                    }
                }
            }
            return instance!!
        }
    }

}
