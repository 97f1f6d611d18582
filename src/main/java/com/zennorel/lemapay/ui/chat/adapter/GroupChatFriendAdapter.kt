/*
 * Lists group members as a linear vlayout section, with one row per FriendModel showing an avatar,
 * a name, a role or master badge and an online or last-seen line. The item count is taken from
 * list.size at construction, so the list must keep that size. A tap passes the member's uid, the
 * avatar view, the avatar and showName to block. updateOnlineStatus and updateRemarkName change
 * matching models in place and refresh only those rows.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class GroupChatFriendAdapter(
    context: Context,
    val list: List<FriendModel>,
    private val leService: Boolean = false,
    val block: (String, View, String, String) -> Unit
): SimpleVLayoutAdapter(context, list.size, LinearLayoutHelper()) {

    /**
     * Read-only public view of the private leService flag, used by the click listener.
     */
    val isLeService: Boolean
        get() = leService

    init {
        // In leService mode, a row whose role is 3 ignores the tap. Every other row, and every row
        // when leService is off, reaches block. The avatar ImageView comes from the tapped row's
        // own view.
        setOnItemClickLisnter { position, view ->
            if (isLeService && list[position].role == 3) {
                // items with role 3 are not clickable in service mode
            } else {
                block.invoke(
                    list[position].uid,
                    view.findViewById(R.id.iv_avatar),
                    list[position].avatar,
                    list[position].showName
                )
            }
        }
    }

    /**
     * Maps a role code to a label string. Codes 2 and 6 give the same le_service_admin text, and
     * any code outside 1 to 7, including 0, gives an empty string.
     */
    fun getRoleLabel(role: Int): String {
        val roleLabel = when (role) {
            1 -> getStringResource(R.string.le_service_order_people)
            2 -> getStringResource(R.string.le_service_admin)
            3 -> getStringResource(R.string.main_lb_service)
            4 -> getStringResource(R.string.le_service_merchandiser)
            5 -> getStringResource(R.string.le_service_supplier)
            6 -> getStringResource(R.string.le_service_admin)
            7 -> getStringResource(R.string.le_service_docking_people)
            else -> ""
        }
        return roleLabel
    }

    fun updateOnlineStatus(uid: String, lastSeen: Long, isOnline: Int) {
        // Walks the whole list and refreshes every index whose uid matches, so each duplicate uid
        // is updated. When nothing matches, nothing changes. updateRemarkName below works the same
        // way.
        list.forEachIndexed { index, model ->
            if (model.uid == uid) {
                model.last_seen = lastSeen
                model.is_online = isOnline
                notifyItemChanged(index)
            }
        }
    }

    fun updateRemarkName(uid: String, remark_name: String) {
        list.forEachIndexed { index, model ->
            if (model.uid == uid) {
                model.remark_name = remark_name
                notifyItemChanged(index)
            }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.item_friend_list
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val friendModel = list[position]
        with(holder.itemView) {
            val tvInfo = findViewById<TextView>(R.id.tv_info)
            val tvAdmin = findViewById<TextView>(R.id.tv_admin)
            val vLine = findViewById<View>(R.id.v_line)

            val avatar = findViewById<ChatAvatarImageView>(R.id.iv_avatar)

            avatar.setAvatar(friendModel.avatar, friendModel.showName, friendModel.color)
            findViewById<TextView>(R.id.tv_title).setText(friendModel.showName)

            val adminIsVisible: Boolean
            // With leService on, the badge shows the role label and is visible for any non-zero
            // role. With it off, the badge text is left as the layout has it and is visible only
            // when isMaster is true.
            if (leService) {
                tvAdmin.setText(getRoleLabel(friendModel.role))
                adminIsVisible = friendModel.role != 0
            } else {
                adminIsVisible = friendModel.isMaster
            }
            tvAdmin.setVisible(adminIsVisible)

            // There are three cases. An online member shows the chat_online text in blue. A
            // last_seen of zero or below hides the line but keeps its space. Otherwise the line
            // shows the text from getLastSeenText, in blue only if that text equals the online
            // string and in grey if not.
            if (friendModel.isOnline) {
                tvInfo.setTextColor(getColor(R.color.color_32_134_249))
                tvInfo.text = getStringResource( R.string.chat_online, mContext)
                tvInfo.show()
            } else if (friendModel.last_seen <= 0) {
                tvInfo.setInvisible()
            } else {
                tvInfo.show()
                val lastTime = getLastSeenText(friendModel.last_seen, friendModel.isOnline, mContext)
                tvInfo.text = lastTime
                tvInfo.setTextColor(if (lastTime == getStringResource( R.string.chat_online, mContext)) getColor(R.color.color_32_134_249) else getColor(R.color.color_999999))
            }

            // The divider is hidden only under the last row; with 3 items, rows 0 and 1 show it
            // and row 2 does not.
            vLine.setVisible(position != list.size-1)
        }
    }
}
