/*
 * Lists local friends in a picker that keeps the chosen FriendModel objects in its own list. Each
 * bind sets the checkbox from selectedList, fills in the name, last-seen text and avatar, and
 * routes row taps to the check view. The check listener adds or removes the model within maxCount,
 * calls block, then rebinds that row.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.view.View
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.blankj.utilcode.util.ToastUtils

class FriendChooseLocalAdapter(list: List<FriendModel>, val block: (() -> Unit)?) :
    BaseQuickAdapter<FriendModel, BaseViewHolder>(R.layout.item_friend_choose, list) {

    val selectedList = mutableListOf<FriendModel>() //已经选中的好友
    private var maxCount = 1000

    private fun isSelected(model: FriendModel): Boolean {
        // Uses list equality, so membership depends on how FriendModel compares.
        return selectedList.contains(model)
    }

    fun setMaxCount(count: Int) {
        maxCount = count
    }

    override fun convert(holder: BaseViewHolder?, bean: FriendModel) {
        holder ?: return
        val selected = isSelected(bean)
        val check = holder.getView<View>(R.id.check)
        val imgHead = holder.getView<ChatAvatarImageView>(R.id.img_head)
        check.setVisible(maxCount != 1)
        holder.getView<View>(R.id.checkbox).apply {
            isSelected = selected
        }
        // Row taps reuse the check listener, and performClick still runs it when the check is
        // hidden for maxCount 1, so single choice works by tapping the row.
        holder.itemView.setOnClickListener {
            check.performClick()
        }
        holder.setText(R.id.tv_title, bean.nameChar)
            .setText(
                R.id.tv_info,
                getFormattedString(
                    R.string.last_seen_time,
                    mContext,
                    bean.last_seen.getLastSeenText(bean.isOnline, mContext)
                )
            )
        imgHead.setAvatar(bean.avatar, bean.choiceName, bean.color)
        imgHead.setVisible(true)
        check.setOnClickListener {
            if (isSelected(bean)) {
                selectedList.remove(bean)
            } else {
                // With maxCount 3 and three friends chosen, adding a fourth shows the toast and
                // returns before block runs or the row is rebound.
                if (selectedList.size >= maxCount) {
                    ToastUtils.showShort(
                        mContext.getString(
                            R.string.select_most_count_only_contacts,
                            maxCount
                        )
                    )
                    return@setOnClickListener
                }
                selectedList.add(bean)
            }
            block?.invoke()
            // Rebinds only this row so its checkbox picks up the new selection.
            notifyItemChanged(holder.adapterPosition)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val line = holder.itemView.findViewById<View>(R.id.v_line)
        // Hides the divider under the last row; with 5 items, only position 4 has none.
        line.setVisible(position != data.size - 1)
    }
}
