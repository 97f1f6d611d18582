/*
 * Binds each RelateBill row with its remark and amount. It shows tv_ico only for bills that cannot
 * be clicked and iv_arrow only for those that can.
 */
package com.zennorel.lemapay.ui.me.weight

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.wealth.model.RelateBill
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BillListAdapter(list: List<RelateBill>) : BaseQuickAdapter<RelateBill, BaseViewHolder>(
        R.layout.dialog_item_bill_detail, list) {


    override fun convert(holder: BaseViewHolder?, item: RelateBill) {
        holder?.apply {

            // The second argument means visible. The divider shows on every row but the last: with
            // 3 bills, positions 0 and 1 show it and position 2 hides it.
            holder.setGone(R.id.tv_ico, !item.canClick())
                    .setGone(R.id.iv_arrow, item.canClick())
                    .setGone(R.id.line,holder.adapterPosition < mData.size - 1)
                    .setText(R.id.tv_title, item.remark)
                    .setText(R.id.tv_info, item.amount)
        }

    }


}
