/*
 * Binds friends to checkable rows for picking contacts and tracks choice ids in a selected set and
 * a disabled set. A tap on the check view does not change the selection itself; it posts a
 * ChoiceDispatchEvent with the toggled state. The selected set changes only through addSelectedId,
 * removeSelectedId or setSelectedIds, and rows must be rebound afterwards to show the change.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.view.View
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getLastSeenText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.event.ChoiceDispatchEvent
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ContactChoiceItemAdapter : BaseQuickAdapter<FriendModel, BaseViewHolder>(R.layout.item_friend_choose) {

    private val selectedIds = HashSet<String>()
    private val disabledIds = HashSet<String>()
    /**
     * Upper bound on selections; the value 1 hides the check view in every row.
     */
    private var maxCount: Int = 1000

    fun setMaxCount(count: Int) {
        maxCount = count
    }

    /**
     * Expects a row view bound by convert, which stores its holder in the view tag, and simulates
     * a tap on its check view.
     */
    fun clickCheck(convertView: View) {
        val tag = convertView.tag
        (tag as BaseViewHolder).getView<View>(R.id.check).performClick()
    }

    /**
     * Contacts already in the cache become both selected and disabled, so they stay checked and
     * their rows ignore taps.
     */
    fun restoreCache(cache: ContactChoiceCache?) {
        cache?.run { cache.choice.forEach { selectedIds.add(it.choiceId);disabledIds.add(it.choiceId) } }
    }

    private fun isSelected(choice: IChoice): Boolean {
        return selectedIds.contains(choice.choiceId)
    }

    private fun isDisabled(choice: IChoice): Boolean {
        return disabledIds.contains(choice.choiceId)
    }

    override fun convert(holder: BaseViewHolder?, bean: FriendModel) {
        holder?.apply {
            itemView.tag = this
            val isSelected = isSelected(bean)
            val checkbox = getView<View>(R.id.checkbox)
            val iconImg = getView<ChatAvatarImageView>(R.id.avatar_img)
            checkbox.isSelected = isSelected
            checkbox.isEnabled = !isDisabled(bean)
            itemView.isEnabled = !isDisabled(bean)

            val pin_box = getView<View>(R.id.check)
            pin_box.setVisible(maxCount != 1)
            itemView.isEnabled = !isDisabled(bean)

            setText(R.id.tv_title, bean.nameChar)
                .setText(
                    R.id.tv_info,
                    R.string.last_seen_time.getFormattedString(
                        mContext,
                        bean.last_seen.getLastSeenText(bean.isOnline(), mContext)
                    )
                )
            iconImg.setAvatar(bean.avatar, bean.choiceName, bean.color)
            iconImg.setVisible(true)
            pin_box.setOnClickListener {
                if (isDisabled(bean)) return@setOnClickListener
                LogUtils.d("azhansy", "点击check item ${bean.showName} ${isSelected(bean)} ")
                // Adding is blocked once the limit is reached, but deselecting is always allowed.
                // With maxCount 3 and three ids selected, tapping a fourth contact shows a toast,
                // while tapping a selected one posts a deselect.
                if (!selectedIds.contains(bean.choiceId) && selectedIds.size >= maxCount) {
                    ToastUtils.showShort(mContext.getString(R.string.select_most_count_only_contacts, maxCount))
                    return@setOnClickListener
                }
                ChoiceDispatchEvent.postChoice(!isSelected(bean), bean)
            }
        }
    }

    fun addSelectedId(id: String) {
        selectedIds += id
    }

    fun setSelectedIds(choice: Set<String>) {
        selectedIds.clear()
        selectedIds.addAll(choice)
    }

    fun removeSelectedId(id: String) {
        selectedIds.remove(id)
    }
}
