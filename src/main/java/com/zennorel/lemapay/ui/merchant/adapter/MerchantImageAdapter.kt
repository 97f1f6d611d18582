/*
 * Binds a list of image URL strings into rows built from item_merchant_image and loads each one
 * into iv_image with a no-image placeholder. A tap on an image sends that row's adapter position
 * to block. Only the last row shows the v_placeholder view.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.view.View
import android.widget.ImageView
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MerchantImageAdapter(
    val block:(Int)->Unit
) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_merchant_image){

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.run {
            item?.let {
                item.loadImage(
                    getView<ImageView>(R.id.iv_image),
                    placeholderRes = R.drawable.ic_merchant_no_image_max
                )
            }
            // With three images, position 2 equals data.size - 1 and gets VISIBLE, while positions
            // 0 and 1 get GONE.
            getView<View>(R.id.v_placeholder).visibility = if (adapterPosition == data.size - 1){
                View.VISIBLE
            }else{
                View.GONE
            }
            getView<ImageView>(R.id.iv_image).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // adapterPosition is read inside onClick, so block gets the row's position at
                    // tap time, not at bind time.
                    block(adapterPosition)
                }
            })
        }
    }
}
