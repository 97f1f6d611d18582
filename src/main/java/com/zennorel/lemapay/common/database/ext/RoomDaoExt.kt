/*
 * Looks up the recent-message record for a queue id, trying RecentMessageCache first, then this
 * DAO's searchRecentMessage query, and, when network is true and that query emits an error, a
 * blocking queue-info request through ApiManager. Every value taken from the DAO is passed through
 * deserialize before it is emitted. A network result is converted, flagged from_network and, if it
 * passes the checks, saved as a SessionModel row and, when updateDb is true, also cached and
 * inserted into this DAO.
 */
package com.zennorel.lemapay.common.database.ext

import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.common.database.model.SessionModel
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.common.database.persistence.RecentMessageDao
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.ext.buildRecentSpannable
import com.zennorel.lemapay.ui.chat.ext.deserialize
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.utils.RecentMessageCache
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.blankj.utilcode.util.LogUtils
import io.reactivex.Single

/**
 * 获取会话信息
 * @param queueId String
 * @param network Boolean 本地查不到时是否从网络获取
 * @param updateDb Boolean 是否更新到数据库
 * @return Single<RecentMessage?>
 */
fun RecentMessageDao.searchRecentMessageExt(
    queueId: String, network: Boolean, updateDb: Boolean = true
): Single<RecentMessage?> {
    val recent: RecentMessage? = RecentMessageCache.getInstance().get(queueId)
    // On a cache hit the record is returned at once, so neither network nor updateDb has any
    // effect.
    if (recent != null) {
        return Single.just(recent)
    }

    //先从数据库获取
    if (!network) {
        return searchRecentMessage(queueId).map {
            // The return value of deserialize is dropped and the queried object itself is emitted.
            it?.deserialize()
            it
        }
    }

    //数据库获取不到 网络获取
    return searchRecentMessage(queueId).map {
        it?.deserialize()
        it
    }.onErrorReturn {
        // This runs only after the database query emits an error, and execute() blocks the
        // subscribing thread; a null body throws, so the Single ends with that error.
        val rps =
            ApiManager.leServices.getQueueInfosCall(queueId).execute().body()
        if (rps == null) {
            throw NullPointerException()
        } else {
            val queueInfos = rps.data as List<QueueInfoModel>
            LogUtils.d("helper", "更新 queueInfos =" + queueInfos[0])
            // Only the first returned queue info is used.
            val queueInfo: QueueInfoModel = queueInfos[0]
            val recentMessage = queueInfo.transferRecentMessage()
            recentMessage.buildRecentSpannable()
            recentMessage.from_network = true

            LogUtils.d("helper", "本地数据库查不到，是否更新到数据库：$network,  网络查的结果是=$recentMessage")
            // Invalid data, or a queueId of "0", stores nothing and emits null.
            if (recentMessage.isValidData() && queueId != "0") {
                //只存储有用的数据 未曾沟通过的不存储
                AwesomeDataBase.getInstance(UIUtil.getContext())
                    .sessionModelDao()
                    .insert(
                        SessionModel(
                            recentMessage.queue_id,
                            recentMessage.is_mute
                        )
                    )
                // The SessionModel row above is written whatever updateDb says; only the cache and
                // recent-message insert depend on it.
                if (updateDb) {
                    RecentMessageHelper.getInstance().cacheRecentMessage(recentMessage)
                    insert(recentMessage)
                }
                recentMessage
            } else {
                null
            }
        }
    }
}
