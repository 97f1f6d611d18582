/*
 * Shows friends alphabetically as one flat list of letter header rows (type 1) and friend rows
 * (type 2), with the friend row layout supplied by the subclass. Callers add headers and friends
 * in display order, and neither add method notifies, so the caller must refresh afterwards.
 * addHeader uses charHeaders to skip a letter already added; clearItems empties both lists
 * together. convert binds each row and hides a friend's divider when the next row is not a friend.
 * The update methods change matching friends in place and refresh them at positions shifted by the
 * header view count.
 */
package com.zennorel.lemapay.ui.chat.adapter

import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.transfer.adapter.BaseHeaderAdapter
import com.zennorel.lemapay.ui.transfer.model.transfer.PinnedHeaderEntity
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Locale

abstract class FriendAbsAzAdapter :
    BaseHeaderAdapter<PinnedHeaderEntity<Any?>>(null) {

    abstract fun getItemLayoutRes(): Int
    /**
     * Letters already added as header rows. This keeps each letter to one header until clearItems
     * resets it.
     */
    private val charHeaders: MutableList<String> = ArrayList()

    /**
     * Type numbers must match the itemType given in addHeader and addFriend and the type checks in
     * convert and the update methods.
     */
    override fun registerItemTypes() {
        addItemType(1, R.layout.friend_item_header)
        addItemType(2, getItemLayoutRes())
    }

    fun addFriend(friend: FriendModel) {
        mData.add(PinnedHeaderEntity<Any?>(friend, 2))
    }

    /**
     * lastItem hides the v_line divider. The status text is the online string in blue, or else a
     * grey "last seen" string built from last_seen.
     */
    open fun bindFriendItem(helper: BaseViewHolder, bean: FriendModel, lastItem: Boolean) {
        helper.setText(R.id.tv_title, bean.nameChar)
        val infoText = if (bean.isOnline) {
            helper.setTextColor(R.id.tv_info, getColor(R.color.color_32_134_249))
            getStringResource(
                R.string.chat_online,
                mContext
            )
        } else {
            helper.setTextColor(R.id.tv_info, getColor(R.color.color_999999))
            getFormattedString(
                R.string.last_seen_time, mContext,
                getLastSeenText(bean.last_seen, bean.isOnline, this.mContext)
            )
        }

        helper.setText(R.id.tv_info, infoText)
        helper.setVisible(R.id.iv_user, true)
        (helper.itemView.findViewById<ChatAvatarImageView>(R.id.iv_user))
            .setAvatar(bean.avatar, bean.nameChar.toString(), bean.color)

        helper.setGone(R.id.v_line, lastItem)
    }

    override fun convert(helper: BaseViewHolder, item: PinnedHeaderEntity<Any?>) {
        helper.itemView.tag = helper

        // The next row's index in data skips the header views; the bounds check keeps the last
        // row from reading past the end of data.
        val next = helper.layoutPosition - headerLayoutCount + 1
        // Example: with one header view, the row at layout position 3 is data[2]. next is 3, so if
        // data[3] holds a header string, this row ends its letter group.
        val lastItem: Boolean = if (next <= data.size - 1) {
            (data[next].data !is FriendModel)
        } else {
            true
        }

        // Header rows hold the letter String; it is shown uppercased in the default locale.
        if (helper.itemViewType == 1) {
            helper.setText(
                R.id.tv_header,
                (item.data as String).uppercase(Locale.getDefault())
            )
        } else if (helper.itemViewType == 2) {
            bindFriendItem(helper, item.data as FriendModel, lastItem)
        }
    }

    /**
     * Repeated letters are ignored, so callers may call this before every friend.
     */
    fun addHeader(headerString: String) {
        if (charHeaders.contains(headerString)) return
        val headerEntity =
            PinnedHeaderEntity<Any?>(headerString, 1)
        mData.add(headerEntity)
        charHeaders.add(headerString)
    }

    /**
     * Every friend with this uid is updated. mData indexes exclude header views, so
     * headerLayoutCount is added to get the adapter position.
     */
    fun updateOnlineStatus(uid: String, lastSeen: Long, isOnline: Int) {
        mData.forEachIndexed { it, model ->
            if (model.itemType == 2) {
                val friend = model.data as FriendModel
                if (friend.uid == uid) {
                    friend.last_seen = lastSeen
                    friend.is_online = isOnline
                    notifyItemChanged(it + headerLayoutCount)
                }
            }
        }
    }

    fun updateRemarkName(uid: String, remark: String) {
        mData.forEachIndexed { it, model ->
            if (model.itemType == 2) {
                val friend = model.data as FriendModel
                if (friend.uid == uid) {
                    friend.remark_name = remark
                    notifyItemChanged(it + headerLayoutCount)
                }
            }
        }
    }

    fun clearItems() {
        mData.clear()
        charHeaders.clear()
        notifyDataSetChanged()
    }
}
