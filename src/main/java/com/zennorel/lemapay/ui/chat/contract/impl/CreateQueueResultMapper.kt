/*
 * Persists a newly created queue before the response continues downstream. It converts the data to
 * a recent message, stores its queue_id as the service queue id, caches it, inserts it into the
 * database and returns the response unchanged.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.common.database.AwesomeDataBase
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.ext.serialize
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.utils.RecentMessageCache
import io.reactivex.functions.Function

internal class CreateQueueResultMapper : Function<ResultBean<QueueInfoModel>, ResultBean<QueueInfoModel>> {
    override fun apply(queueModelBeanResponse: ResultBean<QueueInfoModel>): ResultBean<QueueInfoModel> {
        val recentMessage = queueModelBeanResponse.data.transferRecentMessage()
        // Called before caching and inserting, so both get the record as it stands after this
        // call.
        recentMessage.serialize()
        UserManager.instance.saveServiceQueueId(recentMessage.queue_id)
        RecentMessageCache.getInstance().put(recentMessage.queue_id, recentMessage)
        AwesomeDataBase.getInstance(UIUtil.getContext()).recentMessageDao().insert(recentMessage)
        return queueModelBeanResponse
    }
}
