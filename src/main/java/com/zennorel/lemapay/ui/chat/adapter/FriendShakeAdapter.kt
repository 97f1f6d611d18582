/*
 * Renders a list of users as rows with an avatar, a name, and either a toggleable checkbox or an
 * "added" marker, tracking state by uid. Tapping a row forwards to the check view. The check
 * view's listener toggles the uid in the selected set, runs the optional callback, and rebinds
 * that row. addAddedUids moves users into the added set, clears every selection and rebinds all
 * rows, which then show the marker and have no click listeners.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.view.View
import android.widget.ImageView
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FriendShakeAdapter(list: List<UserInfoBean>,
                         val block: (() -> Unit)?) :
        BaseQuickAdapter<UserInfoBean, BaseViewHolder>(R.layout.item_friend_shake, list) {
    /**
     * Keyed by uid rather than position, so rows that share a uid also share one selection state.
     */
    private val selectedUids = hashSetOf<String>()
    private val addedUids = hashSetOf<String>()
    override fun convert(holder: BaseViewHolder?, item: UserInfoBean) {
        holder?.apply {
            setText(R.id.tv_title, item.showName)
            val avatarItem = item.avatar
            avatarItem.loadImage(
                    getView<ImageView>(R.id.iv_avatar),
                    R.drawable.ic_avatar_default,
                    width = 35.toPixelSize())
            val selected = isSelectedBean(item)
            val added = isAddedBean(item)
            val check = getView<View>(R.id.check)
            val checkBox = getView<View>(R.id.checkbox)
            val tvAdded = getView<View>(R.id.tv_added)
            checkBox.isSelected = selected
            checkBox.setVisible(!added)
            tvAdded.setVisible(added)
            if (!added) {
                // Row taps go through check.performClick so both entry points run the same toggle
                // code.
                itemView.setOnClickListener {
                    check.performClick()
                }
                check.setOnClickListener {
                    // Reads the set at click time instead of the `selected` value captured at bind
                    // time, which can be stale once the row has been toggled.
                    if (isSelectedBean(item)) {
                        selectedUids.remove(item.uid)
                    } else {
                        selectedUids.add(item.uid)
                    }
                    block?.invoke()
                    // Rebinding the row makes convert set checkBox.isSelected from the updated
                    // set.
                    notifyItemChanged(this.adapterPosition)
                }
            } else {
                // Listeners are cleared because holders are recycled, and a holder bound earlier
                // to a selectable row would otherwise keep its toggle on an added row.
                itemView.setOnClickListener(null)
                check.setOnClickListener(null)
            }
        }
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller alter what the adapter shows
     * on the next bind.
     */
    fun getSelectedUids() = selectedUids

    fun addAddedUids(list: HashSet<String>) {
        this.addedUids.addAll(list)
        this.selectedUids.clear()
        notifyDataSetChanged()
    }

    private fun isAddedBean(bean: UserInfoBean) = addedUids.contains(bean.uid)
    private fun isSelectedBean(bean: UserInfoBean) = selectedUids.contains(bean.uid)
}
