/*
 * Lists recommended venues in a linear block, one row per Recommend. The list size, or 0 when the
 * list is null, goes to the base adapter. Each bind reads its row by position and fills the image,
 * rating, names, location, distance, price and category tag. It also makes the row open
 * HotelDetailsActivity for that recommendation's id.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.allen.library.SuperButton
import com.zennorel.business.view.ratingbar.ScaleRatingBar
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.HotelDetailsActivity
import com.zennorel.lemapay.ui.leservice.model.Recommend

class HotelSimilarAdapter(
    mContext: Context,
    private val recommends: List<Recommend>?
) : SimpleVLayoutAdapter(
    mContext, recommends?.size ?: 0, LinearLayoutHelper()
) {
    override fun getLayoutResource(): Int {
        return R.layout.item_product_hotel
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The !! assumes the list is non-null here; when the list is null, the constructor passes
        // 0 to the base instead.
        val recommend = recommends!![position]

        val imageview =
            holder.itemView.findViewById<ImageView>(R.id.image_view)
        val rating =
            holder.itemView.findViewById<ScaleRatingBar>(R.id.rating_bar)
        val tvWhat =
            holder.itemView.findViewById<TextView>(R.id.tv_title)
        val tvEnName =
            holder.itemView.findViewById<TextView>(R.id.tv_title_en)
        val tvLocation =
            holder.itemView.findViewById<TextView>(R.id.tv_location)
        val tvDistance =
            holder.itemView.findViewById<TextView>(R.id.tv_distance)
        val tvPriceRMB =
            holder.itemView.findViewById<TextView>(R.id.tv_price)
        val llItem =
            holder.itemView.findViewById<View>(R.id.llt_item_main)
        val tvBtn =
            holder.itemView.findViewById<SuperButton>(R.id.sb_tag)
        recommend.picture.loadImage(imageview, R.drawable.ic_hotel_default)

        // star_level is a string. An empty one leaves the rating bar as it was, and a non-numeric
        // one makes toFloat throw NumberFormatException.
        if (recommend.star_level.isNotEmpty()) {
            rating.rating = recommend.star_level.toFloat()
        }
        // The English name line is visible only when en_name is non-empty. Its text is still set
        // in both cases.
        tvEnName.setVisible(!TextUtils.isEmpty(recommend.en_name))
        tvEnName.text = recommend.en_name
        tvLocation.text = recommend.location
        tvDistance.text = recommend.distance
        tvWhat.text = recommend.name
        tvPriceRMB.text = recommend.amount.applyAmountSpans()

        tvBtn.text = recommend.cat_name
        // Text color and stroke both come from cat_color, which must be a parseColor-compatible
        // string such as #RRGGBB.
        tvBtn.setTextColor(Color.parseColor(recommend.cat_color))
        tvBtn.setStrokeColor(recommend.cat_color)

        // The listener captures this bind's recommend, so a recycled row opens the item it
        // currently shows.
        llItem.setOnClickListener {
            HotelDetailsActivity.startWithOrderId(mContext, recommend.id)
        }
    }
}
