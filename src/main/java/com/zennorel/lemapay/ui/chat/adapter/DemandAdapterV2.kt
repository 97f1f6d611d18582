/*
 * Lists RecentMessage rows with queue_type 1 whose orders are running or, with runningOnly false
 * as initialised, history orders. Each row is bound through a DemandItemView, which must be the
 * row's root view.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.widget.DemandItemView
import com.chad.library.adapter.base.BaseViewHolder

class DemandAdapterV2 : ChatBaseAdapter() {

    private var runningOnly = false

    override fun isAcceptable(model: RecentMessage): Boolean {
        val acceptable = model.queue_type == 1
        return acceptable && if (runningOnly) {
            model.isRunningOrder()
        } else {
            model.isHistoryOrder()
        }
    }

    override fun convert(holder: BaseViewHolder?, item: RecentMessage) {
        holder?.apply {
            (itemView as DemandItemView).setQueueInfo(item, getShowKeyVoiceIco(), getKeyboardState(), getRecordStatusListener())
        }
    }

}
