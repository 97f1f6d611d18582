/*
 * Shows a list of food photo URLs as a single vlayout row that hosts a horizontal RecyclerView.
 * Each bind builds a fresh HotelFoodAvatarAdapter for orderId, attaches it with an alpha-in load
 * animation and hands it the whole pictureList. The nested strip is therefore rebuilt on every
 * bind rather than reused.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.annotation.SuppressLint
import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.setHorizontalLayoutManager
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 餐食照片列表
 */
class HotelFoodPictureAdapter(mContext: Context, private val orderId:String,list: List<String>) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    private val pictureList = list


    override fun getLayoutResource(): Int = R.layout.item_hotel_food_picture_list
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val itemView = holder.itemView
        val rvList = itemView.findViewById<RecyclerView>(R.id.rv_list)
        // The nested adapter owns the look-over overlay on the last thumbnail, so the orderId
        // given here is the order whose album that overlay opens.
        val adapter = HotelFoodAvatarAdapter(orderId)
        rvList.setHorizontalLayoutManager(mContext)
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        rvList.adapter = adapter
        // The data arrives after the adapter is attached. An empty pictureList leaves the strip
        // with no thumbnails and no overlay.
        adapter.setNewData(pictureList)
    }
}
