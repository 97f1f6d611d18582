/*
 * Shows the goods rows of one O2oOrderModel in an order list by handing order_goods to
 * BaseOrderListBodyAdapter, with a divider between rows. Tapping a row opens OrderDetailActivity
 * for that model's order_id.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.view.View
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.OrderDetailActivity
import com.zennorel.lemapay.ui.me.model.O2oOrderModel

class OrderListBodyAdapter(mContext: Context, val model: O2oOrderModel) : BaseOrderListBodyAdapter(mContext, model.order_goods) {
    override fun getLayoutResource(): Int {
        return R.layout.item_goods_list
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView?.run {
            val mLine = findViewById<View>(R.id.view)
            // The last goods row makes its divider invisible rather than gone, so the row keeps
            // its height. For example, with 3 goods only position 2 loses the line.
            if (position == model.order_goods.size - 1) {
                mLine.setInvisible()
            } else {
                mLine.show()
            }
        }
        // The click listener is set again on every bind. All rows of this adapter open the same
        // order.
        setOnItemClickLisnter { _, _ ->
            OrderDetailActivity.start(mContext, model.order_id)
        }
    }
}
