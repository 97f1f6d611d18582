/*
 * Shows a coupon picker dialog that lists the given coupons, optionally headed by a merchant VIP
 * card offer, and reports the user's choice through two callbacks. Everything is built in init:
 * the adapter receives amount and select_id, and the optional header is added before the list data
 * is set. The header button passes the card, or null, to use_card. A tap on a coupon's child view
 * passes that coupon, or null, to block. Both paths then dismiss the dialog.
 */
package com.zennorel.lemapay.ui.coupon.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.core.commonext.setOnRxClickListener
import com.zennorel.core.ext.inflateView
import com.zennorel.core.ext.setDialogWidth
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.adapter.SelectCouponAdapter
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.coupon.model.MerchantVipCardBean

class SelectCouponDialog(
    context: Context,
    vip: MerchantVipCardBean?,
    private val list: List<CouponBean>,
    private val amount: Double,
    val select_id: String,
    vip_card_id: String,
    val use_card: (MerchantVipCardBean?) -> Unit,
    val block: (CouponBean?) -> Unit
) : Dialog(context, R.style.PayTypeDialogStyle) {

    init {
        setDialogWidth(600.toPixelSize())
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_coupon, null)
        setContentView(contentView)

        contentView.findViewById<View>(R.id.iv_close).setOnRxClickListener { dismiss() }

        val recycler = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = SelectCouponAdapter(amount, select_id)
        recycler.setLinearLayoutWithDivider(context)
        recycler.adapter = adapter
        // The header appears only when the VIP amount is above zero; a null card falls back to
        // 0.0, so it gets no header.
        if ((vip?.amount?.toDoubleOrZero() ?: 0.0) > 0) {
            val headerView = R.layout.layout_merchant_offers_header.inflateView(context)
            headerView.findViewById<TextView>(R.id.tv_title).paint.setFakeBoldText(true)
            headerView.findViewById<TextView>(R.id.tv_amount).paint.setFakeBoldText(true)
            headerView.findViewById<TextView>(R.id.tv_amount).text = vip?.amount
            // When vip_card_id equals "1", the button shows cancel_to_use and sends null to
            // use_card; any other id shows immediate_to_use and sends the card itself.
            headerView.findViewById<TextView>(R.id.tv_used)
                .setText(if (vip_card_id == "1") R.string.cancel_to_use else R.string.immediate_to_use)
            headerView.findViewById<TextView>(R.id.tv_used).setOnRxClickListener {
                use_card(if (vip_card_id == "1") null else vip)
                dismiss()
            }
            adapter.addHeaderView(headerView)
        }

        adapter.setNewData(list)
        adapter.setOnItemChildClickListener { _, _, position ->
            adapter.getItem(position)?.let {
                // Tapping the coupon whose bill_id matches select_id reports null, so choosing the
                // current selection clears it. Nothing happens and the dialog stays open if
                // getItem returns null.
                if (it.bill_id == select_id) {
                    block(null)
                } else {
                    block(it)
                }
                dismiss()
            }
        }
    }
}
