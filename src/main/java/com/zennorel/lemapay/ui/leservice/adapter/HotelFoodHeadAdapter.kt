/*
 * Renders the single header row of a hotel food detail. It shows the name followed by the category
 * name in tv_name, and the amount in tv_price. The category part of the name is drawn inside a
 * rounded RadiusBackgroundSpan tinted with cat_color.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.zennorel.lemapay.ui.leservice.weight.RadiusBackgroundSpan

class HotelFoodHeadAdapter(mContext: Context, model: HotelItemDetailBean) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    private val data = model

    override fun getLayoutResource(): Int = R.layout.item_hotel_food_head

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
        val spannableString = SpannableString(data.name + data.cat_name)
        //带圆角的标签背景
        val backgroundSpan = object : RadiusBackgroundSpan(30, 15, 50, Color.parseColor(data.cat_color), Color.parseColor(data.cat_color), 14) {}
        // The span covers only the cat_name suffix. Example: a name of length 5 and a cat_name of
        // length 3 give a text of length 8, with the span running from 5 to 8.
        spannableString.setSpan(backgroundSpan, (data.name + data.cat_name).length - data.cat_name.length, (data.name + data.cat_name).length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        tvName.text = spannableString
        val tvPrice = holder.itemView.findViewById<TextView>(R.id.tv_price)
        tvPrice.text = data.amount
    }
}
