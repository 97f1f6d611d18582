/*
 * Binds each RecentMessage to a RecentMessageItemView, passing in the voice-icon flag, the
 * keyboard state and the record listener held by the base adapter. Only queue types 2 and 3 are
 * accepted.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.widget.RecentMessageItemView
import com.zennorel.lemapay.ui.chat.widget.SlidingVoiceImageView
import com.chad.library.adapter.base.BaseViewHolder

open class RecentMessageAdapter : ChatBaseAdapter {

    constructor(showKeyVoiceIco: Boolean = true, listener: SlidingVoiceImageView.OnRecordStatusLietener? = null, layoutResId: Int = R.layout.item_recent_message)
            : super(showKeyVoiceIco, listener, layoutResId = layoutResId)


    override fun convert(holder: BaseViewHolder?, bean: RecentMessage) {
        holder?.let {
            val view = holder.itemView
            // The cast assumes the root of the item layout is a RecentMessageItemView. A
            // layoutResId whose root is another view would throw a ClassCastException.
            val messageItemView: RecentMessageItemView = view as RecentMessageItemView
            messageItemView.setQueueInfo(bean,getShowKeyVoiceIco(),getKeyboardState(),getRecordStatusListener())
        }
    }



    override fun isAcceptable(model: RecentMessage): Boolean {
        return model.queue_type == 2 || model.queue_type == 3
    }

}
