/*
 * Read-through cache of QueueInfoModel per queue key. Hits come from the LRU map, while misses are
 * loaded from the server and stored for later calls, and getInstance returns the one shared
 * instance.
 */
package com.zennorel.lemapay.ui.chat.utils

import android.util.LruCache
import com.zennorel.business.cache.ICache
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel

class QueueInfoCache private constructor() : ICache<QueueInfoModel> {

    private var cache: LruCache<String, QueueInfoModel>? = LruCache<String, QueueInfoModel>(3 * 1024 * 1024)

    // On a cache miss the queue info is fetched synchronously from the server
    fun getQueueInfo(key: String): QueueInfoModel {
        var queueInfoModel = cache?.get(key)
        if (queueInfoModel == null) {
            // execute() blocks the calling thread until the response arrives.
            val response = ApiManager.leServices.getQueueInfosCall(key, 0).execute()
            // Only the first element of data is kept. A null body or an empty data list throws
            // here, and then nothing is cached.
            queueInfoModel = response.body()!!.data[0]
            cache?.put(key, queueInfoModel)
        }
        return queueInfoModel
    }

    companion object {

        private var instance: QueueInfoCache? = null

        fun getInstance(): QueueInfoCache {
            if (instance == null) {
                synchronized(QueueInfoCache::class) {
                    if (instance == null) {
                        instance = QueueInfoCache()
                    }
                }
            }
            return instance!!
        }
    }

}
