/*
 * Lists contact people with a checkbox each. Super managers show no checkbox, and toggleCheck
 * never changes their check flag. The check state is kept on the model, and convert copies it to
 * the view.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.widget.CheckBox
import com.zennorel.core.commonext.setVisible
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DockingTypeAdapter : BaseQuickAdapter<ContactWayModel, BaseViewHolder>(R.layout.item_docking_people) {

    /**
     * Positions outside the data range, such as -1, are ignored. Otherwise the flag is flipped and
     * only that row is redrawn.
     */
    fun toggleCheck(position: Int) {
        if (position >= 0 && position < data.size) {
            val item = data[position]
            if (!item.isSuperManager()) {
                item.check = !item.check
                notifyItemChanged(position)
            }
        }
    }

    override fun convert(helper: BaseViewHolder?, item: ContactWayModel) {
        helper?.let {
            it.setText(R.id.text_view, item.name)
            val checkbox = it.getView<CheckBox>(R.id.checkbox)
            checkbox.setVisible(!item.isSuperManager())
            checkbox.isChecked = item.check

        }
    }
}
