/*
 * Binds each spread-way option to a row with its title, an optional subtitle line and a checked or
 * unchecked icon. The row only reflects the option's check flag and never changes it, so selection
 * has to be updated in the data and the list rebound.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponDesc
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 商户推送方式的适配器
 */
class MerchantSpreadWayAdapter(
  datas: List<MerchantCouponDesc.WayType>
) : BaseQuickAdapter<MerchantCouponDesc.WayType, BaseViewHolder>(R.layout.adapter_merchant_spread_way, datas) {

  override fun convert(holder: BaseViewHolder?, type: MerchantCouponDesc.WayType?) {
    // A null holder leaves nothing to bind, so the row is skipped.
    if (holder == null) return

    holder.getView<TextView>(R.id.tv_name).text = type?.title
    val tvInfo = holder.getView<TextView>(R.id.tv_info)
    // A null or empty subtitle hides the info line and clears its text, so a recycled row cannot
    // keep showing an earlier option's subtitle.
    if (type?.sub_title?.isNotEmpty() == true) {
      tvInfo.show()
      tvInfo.text = type.sub_title
    } else {
      tvInfo.text = null
      tvInfo.visibility = View.GONE
    }

    // Only a check value of 1 shows the selected icon; null, 0 or any other value shows the
    // unselected one.
    if (type?.check == 1) {
      holder.getView<ImageView>(R.id.iv_check).setImageResource(R.drawable.ic_wallet_selected)
    } else {
      holder.getView<ImageView>(R.id.iv_check).setImageResource(R.drawable.ic_wallet_unselect)
    }
  }
}
