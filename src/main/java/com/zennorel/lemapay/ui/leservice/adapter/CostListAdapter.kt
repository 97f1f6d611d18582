/*
 * Binds each CostListBean to a row whose nested RecyclerView lists its entries through
 * AmountAdapter with an alpha-in load animation. The nested list's layout and divider are set
 * again on every bind. The row's own title view is looked up but left unchanged.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.CostListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CostListAdapter(list: List<CostListBean>) :
    BaseQuickAdapter<CostListBean, BaseViewHolder>(R.layout.item_amount_list, list) {
    override fun convert(helper: BaseViewHolder?, item: CostListBean) {
        helper?.apply {
            val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
            val rvList = itemView.findViewById<RecyclerView>(R.id.rv_list)

            rvList.setLinearLayoutWithDivider(
                mContext
            )
            // A null list clears the adapter, so the nested list does not keep a previous item's
            // adapter.
            item.list?.let {
                val amountAdapter = AmountAdapter(it)
                amountAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                rvList.adapter = amountAdapter
            } ?: run { rvList.adapter = null }

        }
    }
}
