/*
 * Binds blocked users in a list. Each row shows the name, an avatar loaded at 50 size units, and a
 * status line. The status is either a blue "online" label or a grey last-seen text built from
 * last_seen. removeFriend takes a row out by uid.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.widget.ImageView
import android.widget.TextView
import android.view.View

import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BlacklistAdapter : BaseQuickAdapter<FriendModel, BaseViewHolder>(R.layout.item_blacklist) {

    override fun convert(holder: BaseViewHolder?, bean: FriendModel) {
        holder?.let { baseVH ->
            baseVH.setText(R.id.tv_title, bean.showName)
            val tvStatus = baseVH.itemView.findViewById<TextView>(R.id.tv_status)
            val vLine = baseVH.itemView.findViewById<View>(R.id.v_line)
            bean.avatar.loadImage(baseVH.itemView.findViewById<ImageView>(R.id.iv_avatar), placeholderRes = R.drawable.ic_avatar_default, width = toPixelSize(50))
            val statusText: String
            // Online users get the online string in blue. Everyone else gets grey text from
            // getLastSeenText, which is passed the online flag and the context.
            if (bean.isOnline) {
                tvStatus.setTextColor(getColor(R.color.color_32_134_249))
                statusText = getStringResource(R.string.chat_online, mContext)
            } else {
                tvStatus.setTextColor(getColor(R.color.color_999999))
                statusText = bean.last_seen.getLastSeenText(bean.isOnline, mContext)
            }
            tvStatus.text = statusText
            // The divider is hidden only on the row whose layout position equals the last data
            // index, so the final item has no line beneath it.
            if (baseVH.layoutPosition == data.size - 1) {
                vLine.setGone()
            } else {
                vLine.show()
            }
        }
    }

    /**
     * Only the first row whose uid matches is removed, so duplicates beyond it stay. An unknown
     * friendId leaves the list unchanged.
     */
    fun removeFriend(friendId: String) {
        data.forEachIndexed { index, friendModel ->
            if (friendId == friendModel.uid) {
                remove(index)
                // the list was modified, so iterating further would fail
                return
            }
        }
    }
}
