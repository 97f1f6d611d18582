/*
 * Binds food product rows, each with a rounded image that falls back to a default drawable, the
 * nameSpan_2 and enNameSpan_2 titles, location, distance and price. Each row also has a category
 * tag whose text, text colour and stroke colour all come from the item.
 */
package com.zennorel.lemapay.ui.demand.adapter

import android.graphics.Color
import android.widget.ImageView

import com.allen.library.SuperButton
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.demand.model.ProductItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductFoodAdapter : BaseQuickAdapter<ProductItemModel, BaseViewHolder>(
    R.layout.item_product_food
) {
    /**
     * Converted to pixels once per adapter and reused as the image corner radius for every row.
     */
    private val cornerRadius = 4.toPixelSize()

    override fun convert(holder: BaseViewHolder?, item: ProductItemModel) {
        if (holder == null) return
        item.pictureUrl.loadImage(
            holder.getView<ImageView>(R.id.image_view), R.drawable.ic_food_default, radius = cornerRadius
        )
        holder.setText(R.id.tv_title, item.nameSpan_2)
        holder.setText(R.id.tv_location, item.location)
        holder.setText(R.id.tv_distance, item.distance)
        holder.setText(R.id.tv_price, item.amount)
        holder.setText(R.id.tv_title_en, item.enNameSpan_2)
        holder.setGone(R.id.tv_title_en, item.en_name.isNotEmpty())

        val tag = holder.getView<SuperButton>(R.id.tag)
        tag.text = item.cat_name
        // Color.parseColor throws IllegalArgumentException when cat_color is not a colour string
        // it can parse.
        tag.setTextColor(Color.parseColor(item.cat_color))
        tag.setStrokeColor(item.cat_color)
    }
}
