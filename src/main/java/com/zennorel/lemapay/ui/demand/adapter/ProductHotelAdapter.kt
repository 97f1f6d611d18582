/*
 * Binds hotel product rows with the same titles, location, distance and category tag as the food
 * rows. Here the image has no corner radius, the price goes through applyAmountSpans, and a
 * ScaleRatingBar shows star_level.
 */
package com.zennorel.lemapay.ui.demand.adapter

import android.graphics.Color
import android.widget.ImageView

import com.allen.library.SuperButton
import com.zennorel.business.view.ratingbar.ScaleRatingBar
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.ProductItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductHotelAdapter : BaseQuickAdapter<ProductItemModel, BaseViewHolder>(
    R.layout.item_product_hotel
) {
    override fun convert(holder: BaseViewHolder?, item: ProductItemModel) {
        if (holder == null) return
        val imageView = holder.getView<ImageView>(R.id.image_view)
        val ratingBar = holder.getView<ScaleRatingBar>(R.id.rating_bar)
        // Only the hotel placeholder is passed here, while the food rows also pass a corner
        // radius.
        item.pictureUrl.loadImage(imageView, R.drawable.ic_hotel_default)
        holder.setText(R.id.tv_title, item.nameSpan_2)
        holder.setText(R.id.tv_title_en, item.enNameSpan_2)
        holder.setText(R.id.tv_location, item.location)
        holder.setText(R.id.tv_distance, item.distance)
        holder.setText(R.id.tv_price, item.amount.applyAmountSpans())
        holder.setGone(R.id.tv_title_en, item.en_name.isNotEmpty())
        val tag = holder.getView<SuperButton>(R.id.sb_tag)
        tag.text = item.cat_name
        // Color.parseColor throws IllegalArgumentException when cat_color is not a colour string
        // it can parse.
        tag.setTextColor(Color.parseColor(item.cat_color))
        tag.setStrokeColor(item.cat_color)
        ratingBar.rating = item.star_level
    }
}
