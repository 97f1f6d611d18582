/*
 * A single-row vlayout section for the bottom of the recharge screen. It shows either a review
 * block or a recharge block, depending on flags. Its three text views call back to block,
 * blockFail and blockSuccess.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

/**
 * The count of 1 and the new LinearLayoutHelper fix this section to a single linear row.
 */
class RechargeBottomBtnAdapter(mContext: Context, private var flags: Boolean,
                                val block:()-> Unit,
                                val blockFail:() -> Unit,
                                val blockSuccess:() -> Unit) : SimpleVLayoutAdapter(mContext, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
    return R.layout.recharge_bottom_item
}

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val tvAcceptance = holder.itemView.findViewById<View>(R.id.tv_acceptance) as TextView
        val tvRechargeFail = holder.itemView.findViewById<View>(R.id.tv_recharge_fail) as TextView
        val tvRechargeSuccess = holder.itemView.findViewById<View>(R.id.tv_recharge_success) as TextView

        val linReview = holder.itemView.findViewById<View>(R.id.lin_review) as LinearLayout
        val linRecharge = holder.itemView.findViewById<View>(R.id.lin_recharge) as LinearLayout
        // true shows lin_review and hides lin_recharge; false does the reverse. Both views are set
        // on every bind.
        if (flags) {
            linReview.show()
            linRecharge.setGone()
        } else {
            linReview.setGone()
            linRecharge.show()
        }
        // tv_acceptance calls block, tv_recharge_fail calls blockFail and tv_recharge_success
        // calls blockSuccess. The listeners are set on every bind, whichever layout is visible.
        tvAcceptance.setOnClickListener {
            block?.invoke()
        }
        tvRechargeFail.setOnClickListener {
            blockFail?.invoke()
        }
        tvRechargeSuccess.setOnClickListener {
            blockSuccess?.invoke()
        }
    }

}
