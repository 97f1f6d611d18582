/*
 * Lists recommended eating venues in a linear block, one row per Recommend, sized by the non-null
 * list. Each bind picks the title and subtitle from name and en_name and loads the picture with
 * rounded corners. It shows the raw amount string as the price, colors the category tag and makes
 * the row open HotelDetailsActivity for the item's id.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.allen.library.SuperButton
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.HotelDetailsActivity
import com.zennorel.lemapay.ui.leservice.model.Recommend

class HotelSimilarEatAdapter(
    mContext: Context,
    recommends: List<Recommend>
) : SimpleVLayoutAdapter(mContext, recommends.size, LinearLayoutHelper()) {
    /**
     * Assigned in the init block at the bottom. Kotlin runs property initializers and init blocks
     * in declaration order, and both finish before any bind.
     */
    private val recommends: List<Recommend>
    /**
     * Computed once per adapter and passed as the radius to every image load.
     */
    private val cornerRadius = toPixelSize(4)
    override fun getLayoutResource(): Int {
        return R.layout.item_eat_hotel
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(helper: HomeViewHolder, position: Int) {
        super.onBindViewHolder(helper, position)
        val recommend = recommends[position]
        val llItem = helper.itemView.findViewById<View>(R.id.llt_item_main)
        val imageview =
            helper.itemView.findViewById<ImageView>(R.id.image_view)
        val tvWhat =
            helper.itemView.findViewById<TextView>(R.id.tv_title)
        val tvPrice =
            helper.itemView.findViewById<TextView>(R.id.tv_price)
        val tvEnName =
            helper.itemView.findViewById<TextView>(R.id.tv_title_en)
        val tvLocation =
            helper.itemView.findViewById<TextView>(R.id.tv_location)
        val tvDis =
            helper.itemView.findViewById<TextView>(R.id.tv_distance)
        val tvBtn =
            helper.itemView.findViewById<SuperButton>(R.id.sb_tag)
        recommend.picture.loadImage(imageview, R.drawable.ic_hotel_default, radius = cornerRadius)
        // With name and en_name both set, name is the title and en_name is shown as a subtitle.
        // With name set and en_name empty, the subtitle is hidden. With name empty, en_name
        // becomes the title and the subtitle is always hidden. If both are empty, tvWhat is left
        // unchanged.
        if (recommend.name.isNotEmpty()) {
            tvWhat.text = recommend.name
            if (recommend.en_name.isNotEmpty()) {
                tvEnName.text = recommend.en_name
                tvEnName.show()
            } else {
                tvEnName.setGone()
            }
        } else {
            if (recommend.en_name.isNotEmpty()) {
                tvWhat.text = recommend.en_name
            }
            tvEnName.setGone()
        }
        tvLocation.text = recommend.location
        tvDis.text = recommend.distance
        // Unlike HotelSimilarAdapter, this shows the amount as is, without applyAmountSpans.
        tvPrice.text = recommend.amount
        tvBtn.text = recommend.cat_name
        // cat_color must parse with Color.parseColor, or the bind throws.
        tvBtn.setTextColor(Color.parseColor(recommend.cat_color))
        tvBtn.setStrokeColor(recommend.cat_color)
        llItem.setOnClickListener {
            HotelDetailsActivity.startWithOrderId(
                mContext, recommend.id
            )
        }
    }

    init {
        this.recommends = recommends
    }
}
