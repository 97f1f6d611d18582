/*
 * Keeps a list of RecentMessage rows for a RecyclerView and patches it in place as chat events
 * arrive. Subclasses decide which rows belong through isAcceptable. upsertItem and
 * addItemIfAcceptable insert accepted rows and re-sort the whole list. The queue_id based updaters
 * change one field of the first matching row and refresh that row, offset by headerLayoutCount
 * because adapter positions count header views first. The keyboard state, voice icon flag and
 * record listener are only held here for subclasses to read while binding.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.widget.SlidingVoiceImageView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class ChatBaseAdapter(private val showKeyVoiceIco: Boolean = true,
                               private val recordStatusListener: SlidingVoiceImageView.OnRecordStatusLietener? = null,
                               private var keyboardState: Boolean = true,
                               layoutResId: Int = R.layout.item_recent_message) :
    BaseQuickAdapter<RecentMessage, BaseViewHolder>(layoutResId) {

    /**
     * Matches by equality, not by queue_id. An unmatched message is added only if accepted, and a
     * friend message with queue_id "0" is dropped. A matched one replaces the old entry and the
     * list is re-sorted, so its row may move.
     */
    fun upsertItem(model: RecentMessage) {

        val index = mData.indexOf(model)
        if (index < 0) {
            if (model.isFriendMessage() && model.queue_id == "0"){
                return
            }
            if (!isAcceptable(model)) return
            addItemIfAcceptable(model)
            return
        }

        if (index in 0 until (mData.size)) {
            mData[index] = model
        }

        sortData()
    }

    fun updateOnlineStatus(recent: RecentMessage) {
        for (index in mData.indices) {
            if (mData[index].queue_id == recent.queue_id) {
                mData[index].friend_online = recent.friend_online
                LogUtils.d("azhansy", "updateOnline index=$index, ${recent.isFriendOnLine()}")
                notifyItemChanged(index + headerLayoutCount)
                break
            }
        }
    }

    /**
     * Unlike the other updaters, this rebinds every row, not only the matched one.
     */
    fun updateMuteState(message: RecentMessage) {
        for (index in mData.indices) {
            if (mData[index].queue_id == message.queue_id) {
                mData[index].is_mute = message.is_mute
                LogUtils.d("azhansy", "setAvoidance index=$index, ${mData[index].is_mute}")
                notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Returns the first row that has unread messages or a positive read_status and is not muted.
     * Muted rows are skipped. It returns 0 when nothing qualifies, the same value as when the
     * first row matches.
     */
    fun findFirstUnreadIndex(): Int {
        for (index in mData.indices) {
            if (mData[index].unread_count > 0 || mData[index].read_status > 0) {
                if (mData[index].isMute()) continue
                return index
            }
        }
        return 0
    }

    fun setMessageInputNames(queueId: String, names: CharSequence) {
        for (index in mData.indices) {
            if (mData[index].queue_id == queueId) {
                mData[index].setInputNames(names)
                LogUtils.d("azhansy", "setMessageInputting index=$index, $names")
                notifyItemChanged(index + headerLayoutCount)
                break
            }
        }
    }

    fun updateItem(recent: RecentMessage) {
        for ((index, message) in mData.withIndex()) {
            if (message.queue_id == recent.queue_id) {
                mData[index] = recent
                notifyItemChanged(index + headerLayoutCount)
                break
            }
        }
    }

    /**
     * The row is found by the queue id from transfer2Queue. is_read is copied only when that row's
     * msg_id equals msg_id, but the row is rebound either way.
     */
    fun setMessageRead(message: RecentMessage, msg_id: String) {
        val s = message.transfer2Queue()
        for ((index, recent) in mData.withIndex()) {
            if (recent.queue_id == s.queueId) {
                if (recent.msg_id == msg_id) {
                    mData[index].is_read = message.is_read
                }
                LogUtils.d("azhansy", "setMessageReaded index=$index, $message")
                notifyItemChanged(index + headerLayoutCount)
                break
            }
        }
    }

    /**
     * Rebinds all rows only on an actual change, since subclasses read this state in convert.
     */
    fun setKeyboardState(state: Boolean) {
        if (keyboardState != state) {
            keyboardState = state
            notifyDataSetChanged()
        }
    }

    fun getKeyboardState(): Boolean {
        return keyboardState
    }

    fun addItemIfAcceptable(model: RecentMessage) {
        if (!mData.contains(model) && isAcceptable(model)) {
            addData(model)
            sortData()
        }
    }

    fun removeItem(recentMessage: RecentMessage) {
        val indexOf = mData.indexOf(recentMessage)
        if (indexOf in 0 until mData.size) {
            remove(indexOf)
        }
    }

    abstract fun isAcceptable(msg: RecentMessage): Boolean

    /**
     * Sorting needs RecentMessage to be Comparable; a full refresh follows because rows may have
     * moved.
     */
    private fun sortData() {
        mData.sort()
        notifyDataSetChanged()
    }

    fun getRecordStatusListener(): SlidingVoiceImageView.OnRecordStatusLietener? {
        return recordStatusListener
    }

    fun getShowKeyVoiceIco(): Boolean {
        return showKeyVoiceIco
    }
}
