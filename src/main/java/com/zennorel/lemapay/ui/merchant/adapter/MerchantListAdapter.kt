/*
 * Renders merchant rows with BaseQuickAdapter on item_merchant_nearby and highlights the current
 * keyword inside each name. setKeyword and setLocation only store state that later binds and taps
 * read. Neither calls a notify method, so rows already shown keep their old highlight until they
 * are rebound. Tapping a row opens MerchantDetailsActivity with the row's shop_id and the stored
 * coordinates.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.loadImage
import com.zennorel.core.ext.setLeftDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.merchant.MerchantDetailsActivity
import com.zennorel.lemapay.ui.merchant.model.MerchantModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MerchantListAdapter :BaseQuickAdapter<MerchantModel, BaseViewHolder>(R.layout.item_merchant_nearby){

    /**
     * Starts empty and is passed to highlightKeyword on every bind until setKeyword replaces it.
     */
    private var keyword:String = ""
    /**
     * Readable from outside but written only through setLocation. Both coordinates start as empty
     * strings.
     */
    var latitude: String = ""
        private set
    var longitude: String = ""
        private set

    override fun convert(holder: BaseViewHolder?, item: MerchantModel) {
        holder?.let{
            item.image.loadImage(it.getView<ImageView>(R.id.iv_icon), placeholderRes = R.drawable.ic_merchant_no_image_max)
            it.setText(R.id.tv_name,item.name.highlightKeyword(keyword, highlightWordColor = getColor( R.color.color_2086f9)))
                .setText(R.id.tv_score,item.score)
                .setText(R.id.tv_type, item.classify_text)
                .setText(R.id.tv_distance, item.distance)
                .setGone(R.id.tv_score, item.score != "0")
                .setGone(R.id.v_score, item.score != "0")
                .setGone(R.id.tv_distance, !TextUtils.isEmpty(item.distance))
                .setGone(R.id.v_distance, !TextUtils.isEmpty(item.distance))
            it.getView<View>(R.id.llt_item_main).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // The coordinates are read at tap time, so the latest setLocation values are
                    // used. They are passed as longitude then latitude, the reverse of
                    // setLocation's parameter order.
                    MerchantDetailsActivity.start(mContext, item.shop_id, longitude, latitude)
                }
            })
            // The coupon icon is chosen from the boolean isCoupon.
            it.getView<TextView>(R.id.tv_type).setLeftDrawableRes(if (item.isCoupon) {
                R.drawable.ic_find_coupon
            } else {
                R.drawable.ic_find_no_coupon
            })

        }
    }
    fun setKeyword(key:String){
        keyword = key
    }
    fun setLocation(latitude:String, longitude:String){
        this.latitude = latitude
        this.longitude = longitude
    }
}
