/*
 * Binds each CouponInfo as a label and info pair in the coupon_detail_note layout; when the holder
 * is null, the safe calls bind nothing.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.model.CouponInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CouponDetailNoteAdapter : BaseQuickAdapter<CouponInfo, BaseViewHolder>(R.layout.coupon_detail_note) {

    override fun convert(holder: BaseViewHolder?, item: CouponInfo) {
        holder?.setText(R.id.tv_item_name,item.label)
            ?.setText(R.id.tv_item_info,item.info)
    }

}
