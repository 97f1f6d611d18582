/*
 * Binds the header row of a venue detail screen from one HotelItemDetailBean: cover image, star
 * rating, names, photo count, price and a colored category tag. Two throttled click streams route
 * taps out of the row. The return icon calls the block lambda, and the cover image opens
 * PhotoAlbumActivity for model.good_id.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.allen.library.SuperButton
import com.zennorel.business.view.ratingbar.ScaleRatingBar
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.PhotoAlbumActivity
import com.zennorel.lemapay.ui.leservice.model.HotelItemDetailBean
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class HotelHeadAdapter(
    mContext: Context,
    val model: HotelItemDetailBean,
    val block: () -> Unit
) :
    SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {
    override fun getLayoutResource(): Int {
        return R.layout.item_hotel_details_head
    }

    override fun onBindViewHolder(helper: HomeViewHolder, position: Int) {
        super.onBindViewHolder(helper, position)
        val ivPhoto =
            helper.itemView.findViewById<ImageView>(R.id.iv_photo)
        val ivReturn =
            helper.itemView.findViewById<ImageView>(R.id.iv_return)
        val rating =
            helper.itemView.findViewById<ScaleRatingBar>(R.id.rating_bar)
        val tvTitle =
            helper.itemView.findViewById<TextView>(R.id.tv_hotel_name)
        val tvEnName =
            helper.itemView.findViewById<TextView>(R.id.tv_english_name)
        val tvNumPhoto =
            helper.itemView.findViewById<TextView>(R.id.tv_pic_count)
        val tvHotelPrice =
            helper.itemView.findViewById<TextView>(R.id.tv_price)
        val tvCat =
            helper.itemView.findViewById<SuperButton>(R.id.tv_cat_name)
        val ivPicture =
            helper.itemView.findViewById<ImageView>(R.id.iv_photo)

        rating.setRating(model.star_level.toFloat())

        // With a null or empty picture list nothing is loaded, so the view keeps the image it
        // already had. Otherwise only the first picture is shown, with hotel_head_pic as the
        // placeholder.
        model.picture?.let {
            if (it.isNotEmpty()) {
                it[0].loadImage(ivPhoto, R.drawable.hotel_head_pic)
            }
        }
        tvTitle.text = model.name
        tvEnName.text = model.en_name
        // The count is shown as the number followed by the localized suffix, so 12 pictures give
        // 12 followed by the hotel_text_picture string.
        tvNumPhoto.text = model.picture_num.toString() + mContext.getString(R.string.hotel_text_picture)
        tvHotelPrice.text = model.amount.applyAmountSpans(12)
        tvCat.text = model.cat_name
        // cat_color must be a string Color.parseColor accepts, such as #RRGGBB, or binding throws
        // IllegalArgumentException. The same string also sets the button stroke.
        tvCat.setTextColor(Color.parseColor(model.cat_color))
        tvCat.setStrokeColor(model.cat_color)

        RxView.clicks(ivReturn)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                block.invoke()
            }
        // ivPicture is looked up by the same iv_photo id as ivPhoto, so taps on the cover image
        // open the album. Only one tap per 500 ms gets through.
        RxView.clicks(ivPicture)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                PhotoAlbumActivity.startPhotoAlbum(mContext, model.good_id)
            }
    }
}
