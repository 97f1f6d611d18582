package com.zennorel.lemapay.ui.member.adapter

import android.graphics.Color
import android.view.View

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.member.model.BalanceModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BalanceAdapter : BaseQuickAdapter<BalanceModel, BaseViewHolder>(R.layout.item_balance) {

    var tab: String = ""

    override fun convert(holder: BaseViewHolder?, b: BalanceModel?) {
        if (holder != null) {
            var s: String? = null
            holder.setText(R.id.tv_time, b?.addtime_text)
                .setText(R.id.tv_amount, b?.amount_text)
                .setTextColor(R.id.tv_amount, Color.parseColor(b?.color))
            val i = if (tab == "use") {
                s = b?.title
                R.id.tv_description
            } else {
                s = b?.title
                R.id.tv_name
            }
            // Only the chosen view is made visible here. The other view keeps whatever visibility
            // the layout gives it.
            holder.setText(i, s).setVisible(i, true)
            // The click does nothing when order_id is null.
            holder.itemView.findViewById<View>(R.id.clt_item_main).setOnClickListener {
                b?.order_id?.let { it1 -> BillDetailActivity.start(mContext, it1) }
            }
        }
    }

}
