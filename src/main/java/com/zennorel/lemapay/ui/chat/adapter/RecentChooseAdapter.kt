/*
 * Adds multi-choice to the recent-message list. chosenIds holds the picked ids, and lockedIds
 * holds picks restored from a cache, which stay selected and cannot be toggled. maxCount caps how
 * many can be picked. Tapping a check box does not change chosenIds; it posts a
 * ChoiceDispatchEvent, and chosenIds changes only through addChoice, removeChoice and
 * restoreChoices.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.view.View
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.model.ContactChoiceCache
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.widget.RecentMessageItemView
import com.zennorel.lemapay.ui.chat.event.ChoiceDispatchEvent
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder

open class RecentChooseAdapter : RecentMessageAdapter(showKeyVoiceIco = false) {

    private val chosenIds = HashSet<String>()
    private val lockedIds = HashSet<String>()
    /**
     * With a cap of 1, the check view is hidden on every row (see convert).
     */
    private var maxCount = 1000

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    /**
     * This relies on convert having stored the BaseViewHolder in the view's tag, so it only works
     * on views already bound by convert.
     */
    fun performCheckClick(convertView: View) {
        (convertView.tag as BaseViewHolder).getView<View>(R.id.check).performClick()
    }

    /**
     * Each restored id goes into both sets, so it shows as chosen and its row is disabled. A null
     * cache leaves both sets unchanged.
     */
    fun restoreChoices(cache: ContactChoiceCache?) {
        cache?.let {
            for (recentMessage in it.choice) {
                chosenIds.add(recentMessage.choiceId)
                lockedIds.add(recentMessage.choiceId)
            }
        }
    }

    private fun isChosen(item: IChoice): Boolean {
        return chosenIds.contains(item.choiceId)
    }

    private fun isLocked(item: IChoice): Boolean {
        return lockedIds.contains(item.choiceId)
    }

    override fun convert(holder: BaseViewHolder?, bean: RecentMessage) {
        super.convert(holder, bean)
        if (holder != null) {
            val view = holder.itemView
            var messageItemView: RecentMessageItemView = view as RecentMessageItemView
            messageItemView.tag = holder
            // This value is captured at bind time, and the click listener below posts its
            // negation, so the state posted on click is the one from the last bind.
            val chosen = isChosen(bean)
            val checkBox = holder.getView<View>(R.id.checkbox)
            checkBox.isSelected = chosen
            checkBox.isEnabled = !isLocked(bean)
            val checkView = holder.getView<View>(R.id.check)
            checkView.setVisible(maxCount != 1)
            holder.itemView.isEnabled = !isLocked(bean)

            checkView.setOnClickListener {
                if (isLocked(bean)) {
                    return@setOnClickListener
                }
                LogUtils.d("chatdebug", "点击check item ${bean.nickname} $chosen ")
                // The cap is checked only when adding a pick, and locked ids count toward it. For
                // example, with maxCount 3 and 3 ids chosen, adding a fourth shows the toast,
                // while removing one still posts.
                if (!chosen && chosenIds.size >= maxCount) {
                    ToastUtils.showShort(mContext.getString(R.string.select_most_count_only_contacts, maxCount))
                    return@setOnClickListener
                }
                ChoiceDispatchEvent.postChoice(!chosen, bean)
            }

        }
    }

    fun addChoice(id: String) {
        chosenIds.add(id)
    }


    fun removeChoice(id: String) {
        chosenIds.remove(id)
    }

}
