/*
 * Drives the single bottom row of a pay-confirm list, which shows either a pay button or a
 * recharge prompt. The owner supplies the order query model, the first pay type, a recharge
 * callback and a block that sets up the pay button. setPayType swaps the type and rebinds. A
 * non-null pay type hands the button to block. A null one hides the button and shows clickable
 * recharge text instead.
 */
package com.zennorel.lemapay.ui.pay.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.pay.model.OrderQueryModel
import com.zennorel.lemapay.ui.pay.model.PayTypeInterface
import com.zennorel.lemapay.widget.PayAnimButton

class PayConfirmBottomAdapter(
    context: Context, private val queryModel: OrderQueryModel,
    private var payType: PayTypeInterface?, val onRechargeClick: () -> Unit,
    private val block: (PayAnimButton) -> Unit
) : SimpleVLayoutAdapter(context, 1, SingleLayoutHelper()) {

    /**
     * Pass null to switch the row to the recharge prompt on the next bind.
     */
    fun setPayType(payType: PayTypeInterface?) {
        this.payType = payType
        notifyDataSetChanged()
    }

    override fun getLayoutResource() = R.layout.item_pay_confirm_bottom

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // If the layout lacks the prompt or the pay-text view, binding stops before anything is
        // set.
        val tvPrompt = holder.itemView.findViewById<TextView>(R.id.tv_prompt) ?: return
        val rlBottomPayText = holder.itemView.findViewById<View>(R.id.rl_bottom_pay_text) ?: return
        val tvPayTips = holder.itemView.findViewById<TextView>(R.id.tv_pay_tips)
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.cb_pay)
        val mPayAnimButton = holder.itemView.findViewById<PayAnimButton>(R.id.btn_pay)

        // The exchange row shows only for exchange pay types, and the tip falls back to empty text
        // when there is no pay type.
        rlBottomPayText.setVisible(payType?.isTypeExchange() == true)
        tvPayTips.text = payType?.getExchangeTip() ?: ""

        // The pay button follows the checkbox: ticked enables it, unticked disables it. The
        // listener is reattached on every bind, and the button's starting state is not set here.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            mPayAnimButton.isEnabled = isChecked
        }

        val hasPayType = payType != null

        tvPrompt.setVisible(!hasPayType)
        mPayAnimButton.setVisible(hasPayType)
        if (hasPayType) block.invoke(mPayAnimButton) else
            tvPrompt.setClickableText(
                content = getStringResource(if (queryModel.pay_member_name.isEmpty() && SwitchAccountUtils.hasMoreAccount()) R.string.pay_no_balance_multi_account_tip
                else R.string.pay_no_balance_one_account_tip),
                heightText = getStringResource(R.string.goto_recharge, mContext),
                block = { onRechargeClick() }
            )
    }
}
