/*
 * Binds one row per traveller in a vlayout linear section, sized from the list given at
 * construction. Each bind reads the bean's isShow flag. A shown row gets its status text and a
 * slash-joined name, with the status text coloured by the numeric status code. A hidden row only
 * has its root container passed to setGone.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.TravellersBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class PersonnelStateAdapter(mContext: Context,private val travellers: List<TravellersBean>) :
    SimpleVLayoutAdapter(mContext, travellers.size, LinearLayoutHelper()){

        override fun getLayoutResource(): Int = R.layout.item_personnel_state

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemView = holder.itemView
        val bean = travellers[position]
        val llt_item_main = itemView.findViewById<View>(R.id.llt_item_main)
        // Both branches set the container's visibility on every bind, so a recycled row hidden for
        // one traveller is shown again for the next.
        val show = bean.isShow
        if (show){
            llt_item_main.show()
            val tv_state = itemView.findViewById<TextView>(R.id.tv_state)
            val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
            tv_state.text = bean.show_status
            // A traveller with first name A and last name B shows as A/B.
            tv_name.text = "${bean.first_name}/${bean.last_name}"
            tv_name.setTextColor(getColor(R.color.c_292929))
            // Statuses 2 and 3 share one colour, and any unlisted code, such as 5 or -1, falls
            // back to the same colour as 0.
            val functionColor = when (bean.status) {
                0 -> getColor(R.color.text_third_title_color)
                1 -> getColor(R.color.color_666666)
                2,3 -> getColor(R.color.color_39537d)
                4 -> getColor(R.color.color_red)
                else -> getColor(R.color.text_third_title_color)
            }
            tv_state.setTextColor(functionColor)
        }else{
            llt_item_main.setGone()
        }
    }

}
