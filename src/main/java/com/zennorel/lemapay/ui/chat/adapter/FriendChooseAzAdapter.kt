/*
 * Binds friend rows in a multi-choice contact picker, using one set for chosen ids and a second
 * set for ids that are locked as chosen. applyCache puts cached ids into both sets, and later
 * changes arrive through selectId and deselectId. Tapping a row's check does not change either set
 * here. It checks the lock and the limit, then posts ChoiceDispatchEvent.postChoice with the
 * flipped state.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.view.View
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.event.ChoiceDispatchEvent
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import java.util.HashSet

class FriendChooseAzAdapter : FriendAbsAzAdapter() {

    private val selectedIds = HashSet<String>()//已经选中的id
    private val preselectedIds = HashSet<String>()//默认预先选中，不可取消
    private var maxCount = 1000

    /**
     * Returns the live set itself, so callers see and can change the adapter's own selection.
     */
    fun getSelectedIds() = selectedIds

    override fun getItemLayoutRes(): Int {
        return R.layout.item_friend_choose
    }

    fun setMaxCount(count: Int) {
        maxCount = count
    }

    private fun isSelected(choice: IChoice): Boolean {
        return selectedIds.contains(choice.choiceId)
    }

    private fun isPreselected(choice: IChoice): Boolean {
        return preselectedIds.contains(choice.choiceId)
    }

    override fun bindFriendItem(helper: BaseViewHolder, bean: FriendModel, checked: Boolean) {
        super.bindFriendItem(helper, bean, checked)
        helper.setText(R.id.tv_title, bean.showName)
        // This value is read once per bind, and the click listener posts the negation of this
        // captured value rather than of the current set.
        val selected = isSelected(bean)
        helper.getView<View>(R.id.checkbox).apply {
            isSelected = selected
            isEnabled = !isPreselected(bean)
        }
        val check = helper.getView<View>(R.id.check)
        // The check view is hidden in single-choice mode, when maxCount is 1.
        check.setVisible(maxCount != 1)
        helper.itemView.apply {
            isEnabled = !isPreselected(bean)
        }
        check.setOnClickListener {

            if(isPreselected(bean)){
                return@setOnClickListener
            }
            LogUtils.d("chatdev", "点击check item ${bean.showName} ${selected} ")
            // Only a new selection counts against the limit: with maxCount 2 and two ids chosen,
            // tapping an unchosen row shows the toast, while deselecting still goes through.
            if (!selected && selectedIds.size >= maxCount) {
                ToastUtils.showShort(
                    mContext.getString(
                        R.string.select_most_count_only_contacts,
                        maxCount
                    )
                )
                return@setOnClickListener
            }
            val isSelected = !selected
            ChoiceDispatchEvent.postChoice(isSelected, bean)
        }
    }

    /**
     * A null cache or null choice list adds nothing, and rows that are already bound show the new
     * state only after they are bound again.
     */
    fun applyCache(cache: ContactChoiceCache?) {
        cache?.choice?.forEach {
            selectedIds.add(it.choiceId)
            preselectedIds.add(it.choiceId)
        }
    }

    fun clickCheck(convertView: View) {

        // Expects the row view's tag to hold its BaseViewHolder; a null or other tag makes the
        // cast throw.
        val holder = convertView.tag as BaseViewHolder
        val view = holder.getView<View>(R.id.check)
        view.performClick()
    }

    fun selectId(id: String) {
        selectedIds.add(id)
    }

    fun deselectId(id: String) {
        selectedIds.remove(id)
    }
}
