/*
 * Lists each traveller of an order as one row, with the section title shown only on the first row.
 * The list size is read once at construction and passed, with a LinearLayoutHelper, to
 * SimpleVLayoutAdapter.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.TravellersBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 *
 * @ClassName:      LeOrderTravellersAdapter
 * @Description:     乐服务订单旅行者
 */
class LeOrderTravellersAdapter(mContext: Context, private val travellers: MutableList<TravellersBean>) : SimpleVLayoutAdapter(mContext, travellers.size, LinearLayoutHelper()) {
    override fun getLayoutResource() = R.layout.item_le_order_travellers
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = travellers[position]
        val title = holder.itemView.findViewById<TextView>(R.id.tv_title)
        // Only position 0 shows the title. Every later row sets it invisible, which also resets a
        // reused first-row view.
        if (position==0)title.show() else title.setInvisible()
        // The name is first and last joined by a slash, so "Li" and "Wei" give "Li/Wei". The
        // certificate line is the type label, a colon and a space, then the number.
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.first_name+"/"+item.last_name
        holder.itemView.findViewById<TextView>(R.id.tv_certificate).text = item.show_certificate_type+": "+ item.certificate_num
    }
}
