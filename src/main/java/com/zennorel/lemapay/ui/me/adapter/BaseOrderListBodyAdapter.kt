/*
 * Shows an order's goods as a linear vlayout section with one row per OrderGoodsBean, giving name,
 * price with currency code, quantity as "x" plus num, and a thumbnail. The row count handed to
 * SimpleVLayoutAdapter is goods.size at construction, and onBindViewHolder indexes goods by
 * position.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.OrderGoodsBean

open class BaseOrderListBodyAdapter(mContext: Context,private var goods:List<OrderGoodsBean>) : SimpleVLayoutAdapter(mContext, goods.size, LinearLayoutHelper()) {
    override fun getLayoutResource(): Int = R.layout.item_goods_list

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val bean =  goods[position]
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = bean.goods_name
        holder.itemView.findViewById<TextView>(R.id.tv_amount).text = bean.price +" "+ bean.currency_code
        holder.itemView.findViewById<TextView>(R.id.tv_num).text = "x"+bean.num
        val view = holder.itemView.findViewById<View>(R.id.view)
        val url = bean.thumb
        // The thumbnail loads with a corner radius of 4 converted by toPixelSize.
        url.loadImage(holder.itemView.findViewById<ImageView>(R.id.iv_thumb), radius = 4f.toPixelSize())
        // The last row's divider is made invisible rather than removed, so the row keeps its
        // height; every other row shows it again because views are recycled.
        if(position ==itemCount-1){
            view.setInvisible()
        }else{
            view.show()
        }
    }
}
