/*
 * Builds the single footer row under one order's items in a VLayout list: goods count, total, cash
 * and discount deductions, and the action buttons. Every bind first hides all four buttons. It
 * then shows them according to the order's status, its question flag and whether an account is
 * signed in. Taps go to an OnFooterClickListener with the order model and an adjusted position,
 * and paying also needs pay authority.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.yes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.O2oOrderModel

class OrderListFooterAdapter(mContext: Context, model: O2oOrderModel, listener: OnFooterClickListener) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()), View.OnClickListener {

    var model: O2oOrderModel = model
    val listener: OnFooterClickListener = listener

    override fun getLayoutResource(): Int {
        return R.layout.item_o2o_list_footer
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // 商品总数
        holder.itemView.findViewById<TextView>(R.id.tv_goods_num).text = if ("1" != model.pay_status) {
            getFormattedString(R.string.o2o_order_goods_count, mContext, model.goods_num)
        } else {
            getFormattedString(R.string.o2o_order_goods_count_payable, mContext, model.goods_num)
        }
        // 总金额
        holder.itemView.findViewById<TextView>(R.id.tv_total_amount).text = "${model.pay_amount} ${model.currency_code}"
        val confirmOrder = holder.itemView.findViewById<View>(R.id.btn_confirm_order)
        val btnDoubt = holder.itemView.findViewById<View>(R.id.btn_doubt)
        val btnCancelDoubt = holder.itemView.findViewById<View>(R.id.btn_cancel_doubt)
        val btnPayNow = holder.itemView.findViewById<View>(R.id.btn_pay_now)
        // 重置状态
        confirmOrder.setInvisible()
        btnDoubt.setInvisible()
        btnCancelDoubt.setInvisible()
        btnPayNow.setInvisible()
        val currentUser = UserManager.instance.currentAccount
        // 确认或者支付
        if (currentUser != null) {
            // Status -2 or -1 shows Pay now and 0 shows Confirm receipt; any other status, or no
            // current account, leaves both hidden.
            when (model.status) {
                -2, -1 -> {  // 待支付
                    btnPayNow.show()
                }
                0 -> {  // 确认收货
                    confirmOrder.show()
                }
            }
        }
        // 质疑订单或者取消质疑
        when (model.is_can_question) {
            0 -> btnDoubt.show()  // 质疑
            1 -> btnCancelDoubt.show()  // 取消质疑
        }
        // 质疑订单
        btnDoubt.setOnClickListener {
            // Each callback reports the holder's layout position minus one, so a footer at layout
            // position 5 reports 4.
            listener.onDoubt(model, holder.layoutPosition - 1)
        }
        // 取消质疑
        btnCancelDoubt.setOnClickListener {
            listener.onCancelDoubt(model, holder.layoutPosition - 1)
        }
        // 立即支付
        btnPayNow.setOnClickListener {
            // yes runs the block only when hasPayAuthority is true, so without pay authority the
            // tap does nothing.
            AuthorityUtil.getInstance().hasPayAuthority().yes {
                listener.onPayNow(model, holder.layoutPosition - 1)
            }
        }
        // 确认订单
        confirmOrder.setOnClickListener {
            listener.onConfirmOrder(model, holder.layoutPosition - 1)
        }
        // Commas are stripped before parsing, so "1,250.00" becomes 1250.0 and shows the cash row
        // as a deduction, while an empty value or "0.00" hides it.
        if (!TextUtils.isEmpty(model.cash_amount) && model.cash_amount.replace(",", "").toDouble() > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_cash_amount).text = "- ${model.cash_amount} ${model.currency_code}"
            holder.itemView.findViewById<View>(R.id.llt_cash).show()
        } else {
            holder.itemView.findViewById<View>(R.id.llt_cash).setInvisible()
        }
        // The discount row follows the same rule as the cash row.
        if (!TextUtils.isEmpty(model.discount_amount) && model.discount_amount.replace(",", "").toDouble() > 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_discount_amount).text = "- ${model.discount_amount} ${model.currency_code}"
            holder.itemView.findViewById<View>(R.id.llt_discount).show()
        } else {
            holder.itemView.findViewById<View>(R.id.llt_discount).setInvisible()
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Each method receives the footer's order model and the adjusted position.
     */
    interface OnFooterClickListener {
        fun onDoubt(model: O2oOrderModel, position: Int)
        fun onCancelDoubt(model: O2oOrderModel, position: Int)
        fun onPayNow(model: O2oOrderModel, position: Int)
        fun onConfirmOrder(model: O2oOrderModel, position: Int)
    }
}
