/*
 * Binds selected contacts to cache rows showing name, avatar and online status. Each item is cast
 * to FriendModel, so an IChoice of any other type throws ClassCastException.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.res.ColorStateList
import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 选中cache
 *
 */
class ChoiceCacheAdater : BaseQuickAdapter<IChoice, BaseViewHolder>(R.layout.item_choice_cache) {
    /**
     * The status view's original text colors, captured once from the first bound row so that
     * recycled rows tinted for online can be reset when the contact is offline.
     */
    private var defaultStatusColors: ColorStateList? = null
    override fun convert(holder: BaseViewHolder?, item: IChoice) {
        holder?.apply {
            val cacheModel = item as FriendModel
            val statusView = itemView.findViewById<TextView>(R.id.tv_cache_status)
            val defaultColors = defaultStatusColors ?: statusView.textColors.also { defaultStatusColors = it }
            // Online rows get a fixed highlight color and the online string; otherwise the
            // last-seen text is built from last_seen.
            if (cacheModel.isOnline()) {
                val textView = itemView.findViewById<TextView>(R.id.tv_cache_status)
                textView.setTextColor(R.color.color_32_134_249.getColor())
                textView.text = R.string.chat_online.getStringResource(mContext)
            } else {
                statusView.setTextColor(defaultColors)
                setText(
                    R.id.tv_cache_status,
                    cacheModel.last_seen.getLastSeenText(cacheModel.isOnline(), mContext)
                )
            }
            setText(R.id.tv_cache_title, cacheModel.choiceName)

            itemView.findViewById<ChatAvatarImageView>(R.id.iv_cache_avatar)
                .setAvatar(cacheModel.choiceAvatar, cacheModel.choiceName, cacheModel.color)
        }
    }
}
