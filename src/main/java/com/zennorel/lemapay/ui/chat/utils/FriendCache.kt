/*
 * In-memory store of FriendModel entries under caller-chosen keys, with a full list and a name
 * search built from a snapshot of the cache. Both read every entry and sort with FriendModel's
 * natural ordering. They then wrap the finished list in an RxJava source, so the work runs when
 * the method is called, not on subscription.
 */
package com.zennorel.lemapay.ui.chat.utils

import android.util.LruCache
import com.zennorel.business.cache.ICache
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Flowable
import io.reactivex.Single

class FriendCache private constructor() : ICache<FriendModel> {

    /**
     * The limit counts entries, because sizeOf is not overridden.
     */
    private var cache: LruCache<String, FriendModel>? = LruCache<String, FriendModel>(3 * 1024 * 1024)

    override fun clear() {
        cache?.evictAll()
    }

    override fun put(key: String, value: FriendModel?) {
        cache?.put(key, value)
    }

    fun getAllFriends(): Single<MutableList<FriendModel>> {
        val dataList = mutableListOf<FriendModel>()
        // snapshot copies the map, so an entry evicted before the following get is skipped by the
        // null check.
        val map = cache?.snapshot()
        map?.let {
            val keys = it.keys
            for (key in keys) {
                cache?.get(key)?.let { friend ->
                    dataList.add(friend)
                }
            }
        }
        dataList.sort()
        return Single.just(dataList)
    }


    // An empty key matches every cached friend
    fun searchFriends(key: String = ""): Flowable<MutableList<FriendModel>> {
        val dataList = mutableListOf<FriendModel>()
        val map = cache?.snapshot()
        map?.let {
            val keys = it.keys
            for (chatId in keys) {
                cache?.get(chatId)?.let { recent ->
                    if (key.isEmpty() || recent.nickname.contains(key) || (recent.remark_name?.contains(key) == true)) {
                        dataList.add(recent)
                    }
                }
            }
        }
        dataList.sort()
        LogUtils.d("helper", "key=$key 数量为${dataList.size}")
        return Flowable.just(dataList)
    }

    companion object {

        private var instance: FriendCache? = null

        fun getInstance(): FriendCache {
            if (instance == null) {
                synchronized(FriendCache::class) {
                    if (instance == null) {
                        instance = FriendCache()
                    }
                }
            }
            return instance!!
        }
    }

}
