/*
 * Backs an editable list of member recharge events, one row per MemberEventModel, where the user
 * types a recharge amount and an extra amount. Each row takes its label from the program_on string
 * array by position, and its text watchers write typed numbers straight into the bound model, so
 * the adapter's data list holds the current input. The delete button removes the row and rebinds
 * the rest so labels and indices shift up. The list never ends up empty, because deleting the last
 * row adds a blank model back.
 */
package com.zennorel.lemapay.ui.member.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.member.model.MemberEventModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CreateMemberEventAdapter :
    BaseQuickAdapter<MemberEventModel, BaseViewHolder>(R.layout.item_create_member_event) {

    /**
     * Row labels, loaded once from the program_on string array and indexed by row position.
     */
    private val programOnList: List<String>

    init {
        programOnList =
            AwesomeQlyApplication.getInstance().resources.getStringArray(R.array.program_on)
                .toList()
    }

    override fun convert(holder: BaseViewHolder?, item: MemberEventModel) {
        holder?.let {
            // One row comes before the data, so layout position 1 maps to index 0 and gets
            // programOnList[0]. There can be no more data rows than labels.
            val index = holder.layoutPosition - 1
            it.setText(R.id.tv_on, programOnList[index])
            val tvDelete = it.getView<TextView>(R.id.tv_delete)
            tvDelete.tag = index
            // The index is captured at bind time. The rebind below refreshes it after each
            // removal.
            tvDelete.setOnClickListener { v ->
                remove(index)
                if (v.tag == index) {
                    if(data.size == 0){
                        // Keeps one blank row present after the last row is deleted.
                        addData(MemberEventModel())
                    }
                }
                // Rebinds rows from position 1 so every remaining row picks up its new index and
                // label.
                notifyItemRangeChanged(1, data.size)
            }

            val etRecharge = it.getView<EditText>(R.id.et_recharge)
            val beforeTextChangeRecharge = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Empty input stores 0. The value is written into the model so it survives row
                    // recycling.
                    item.amount = if(s.isNullOrEmpty()) 0 else s.toString().toInt()
                }
            }

            // The previous watcher is kept in the tag and removed before a recycled EditText gets
            // a new one. Otherwise typing would also write into the item that was bound before.
            if (etRecharge.tag is TextWatcher) {
                etRecharge.removeTextChangedListener(etRecharge.tag as TextWatcher)
            }
            // The watcher is attached before setText, so the text set below is passed back through
            // it into the model; an empty field writes 0, which matches the stored value.
            etRecharge.addTextChangedListener(beforeTextChangeRecharge)
            etRecharge.tag = beforeTextChangeRecharge
            // An amount of 0 is shown as an empty field rather than "0".
            if (0 != item.amount){
                etRecharge.setText(item.amount.toString())
            }else{
                etRecharge.setText("")
            }

            val etHandsel = it.getView<EditText>(R.id.et_handsel)
            val beforeTextChangeHandsel = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same rule as the recharge amount: empty text stores 0 in extra_amount.
                    item.extra_amount = if(s.isNullOrEmpty()) 0 else s.toString().toInt()
                }
            }
            // The same tag-based swap as the recharge field, so a recycled field never writes
            // extra_amount into an earlier item.
            if (etHandsel.tag is TextWatcher) {
                etHandsel.removeTextChangedListener(etHandsel.tag as TextWatcher)
            }
            etHandsel.addTextChangedListener(beforeTextChangeHandsel)
            etHandsel.tag = beforeTextChangeHandsel
            if (0 != item.extra_amount){
                etHandsel.setText(item.extra_amount.toString())
            }else{
                etHandsel.setText("")
            }

            val tvHandsel = it.getView<TextView>(R.id.tv_handsel)
            tvHandsel.setLinkTextColor(getColor(R.color.color_ef5a5a))
            // Renders the merchant-bears text as a red link with an empty click action.
            tvHandsel.setClickableText(
                getStringResource(
                    R.string.handsel_merchant_bears
                ), getStringResource(R.string.merchant_bears)
            ) {}
        }
    }
}
