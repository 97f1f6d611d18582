/*
 * Binds one order card from an OrderBean. It reads order_info and fills the icon, title, amount or
 * reservation text, order number and status, colours the status by its numeric code, and opens
 * LeServiceOrderDetailActivity when the card is tapped. The status text comes from show_status and
 * its colour from status, so the two can disagree.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.LeServiceOrderDetailActivity

class LeOrderOtherAdapter(mContext: Context,val order: OrderBean) :
    SimpleVLayoutAdapter(mContext,1,SingleLayoutHelper()) {
    /**
     * Every position returns the constant view type 3, so all rows bound here share one view type.
     */
    override fun getItemViewType(position: Int) = 3
    override fun getLayoutResource() = R.layout.item_le_service_order_list_other

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val order_info = order.order_info
        val group = holder.itemView.findViewById<ConstraintLayout>(R.id.clt_item_main)
        // Each lookup ends with ?: return, so if any of these views is missing from the layout the
        // bind stops before any text is set. The container view is checked on its own after the
        // others.
        val icon = holder.itemView.findViewById<ImageView>(R.id.iv_icon) ?:return
        val title = holder.itemView.findViewById<TextView>(R.id.tv_title) ?: return
        val money = holder.itemView.findViewById<TextView>(R.id.tv_money) ?: return
        val unit = holder.itemView.findViewById<TextView>(R.id.tv_unit) ?: return
        val orderNumber = holder.itemView.findViewById<TextView>(R.id.tv_order_number) ?: return
        val status = holder.itemView.findViewById<TextView>(R.id.tv_status) ?: return
        if (group==null) return

        // An is_reservation of 1 shows show_is_reservation in place of the amount and hides the
        // unit. Any other value, including 0, shows amount and currency and calls show on the unit
        // again, so a view reused from a reservation order gets its unit back.
        if (order_info.is_reservation==1){
            money.text = order_info.show_is_reservation
            unit.setInvisible()
        }else{
            money.text = order_info.amount
            unit.text = order_info.currency
            unit.show()
        }
        // Order number and user are joined with three spaces. For example, order_sn "A1" and
        // order_user "Tom" give "A1   Tom".
        orderNumber.text = order_info.order_sn+"   "+order_info.order_user
        title.text=order_info.name
        status.text = order_info.show_status
        // Codes 1, 5, 7, 9 and 10 use color_1ea91b, codes 2 and 6 use color_d39b00, and codes 3, 4
        // and 8 use p_button. Any other code sets no colour, so the text keeps whatever colour the
        // view already had.
        when(order_info.status){
            1,5,7,9,10-> status.setTextColor(getColor(R.color.color_1ea91b))
            2,6->status.setTextColor(getColor(R.color.color_d39b00))
            3,4,8->status.setTextColor(getColor(R.color.p_button))
        }
        // The when maps serv_type to a drawable and let passes it to the icon. Any value not
        // listed falls to ic_order_card_other.
        when(order_info.serv_type){
            "prepayment"-> R.drawable.ic_order_card_prepayment
            "cash" -> R.drawable.ic_order_card_cash
            "purchase" -> R.drawable.ic_order_card_purchase
            "hotel"-> R.drawable.ic_order_card_hotel
            "restaurant"-> R.drawable.ic_order_card_restaurant
            "plane"-> R.drawable.ic_order_card_plane
            "air_send"-> R.drawable.ic_order_card_drop
            "air_take"-> R.drawable.ic_order_card_pickup
            "accompany"-> R.drawable.ic_order_card_accompany
            "car"-> R.drawable.ic_order_card_reservation
            "entertain"-> R.drawable.ic_order_card_entertain
            "yacht"-> R.drawable.ic_order_card_yacht
            "club"-> R.drawable.ic_order_card_club
            "certificates"-> R.drawable.ic_order_card_certificatres
            "repair"-> R.drawable.ic_order_card_repair
            "security"-> R.drawable.ic_order_card_security
            "police_car"-> R.drawable.ic_order_card_police_car
            else-> R.drawable.ic_order_card_other
        }.let {
            icon.setImageResource(it)
        }
        group.setOnClickListener {
            // order_id is passed in its toString form together with change_log_id, both read from
            // order when the click happens.
            LeServiceOrderDetailActivity.start(mContext,order.order_info.order_id.toString(),order.order_info.change_log_id)
        }
    }
}
