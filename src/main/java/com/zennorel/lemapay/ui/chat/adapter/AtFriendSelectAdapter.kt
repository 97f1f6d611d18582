/*
 * Binds the rows of an at-mention picker, with one of three row styles chosen by uid. The
 * "gif_uid" row shows a search icon and an "@gif" tag, "all" shows a fixed icon, and any other uid
 * shows the friend's avatar. setSelectable changes only how the gif row looks and whether it can
 * be clicked.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.view.View
import android.widget.TextView

import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AtFriendSelectAdapter : BaseQuickAdapter<FriendModel, BaseViewHolder>(
    R.layout.item_at_friend_select
) {

    private var selectable = true

    /**
     * Only position 0 is rebound, so the new state shows up right away only when the gif row sits
     * first.
     */
    fun setSelectable(isSelectable: Boolean) {
        selectable = isSelectable
        notifyItemChanged(0)
    }

    override fun convert(holder: BaseViewHolder?, bean: FriendModel) {
        holder?.let {
            val imageView = it.itemView.findViewById<ChatAvatarImageView>(R.id.iv_avatar)
            val tvGif = it.itemView.findViewById<TextView>(R.id.tv_gif)
            it.setText(R.id.tv_nickname, bean.choiceName)
            val lltItemMain = it.getView<View>(R.id.llt_item_main)
            // A non-selectable gif row is made unclickable and its container is marked selected; a
            // selectable one is clickable and unselected.
            if (bean.uid == "gif_uid") {
                if (selectable) {
                    it.itemView.isClickable = true
                    lltItemMain.isSelected = false
                } else {
                    it.itemView.isClickable = false
                    lltItemMain.isSelected = true
                }

                tvGif.text = "@gif"
                tvGif.show()
                imageView.setImageSrc(R.drawable.ic_chat_search)
            } else {
                // Both non-gif branches reset clickable and selected explicitly. A recycled holder
                // may still carry the locked state of a gif row.
                val isAll = bean.uid == "all"
                tvGif.setGone()
                if (isAll) {
                    imageView.setImageSrc(R.drawable.ic_at_all)
                    it.itemView.isClickable = true
                    lltItemMain.isSelected = false
                } else {
                    it.itemView.isClickable = true
                    lltItemMain.isSelected = false

                    imageView.setAvatar(
                        bean.avatar,
                        bean.choiceName,
                        bean.color
                    )
                }
            }
        }
    }
}
