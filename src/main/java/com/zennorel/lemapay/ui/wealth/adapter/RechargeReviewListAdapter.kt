/*
 * Binds each recharge review entry: the amount with its currency code, the applicant's nickname
 * and code, the apply time, an avatar, a status-dependent heading and a colored status label.
 * convert fills the texts first, then passes the status to bindStatus, which picks the label text
 * and color.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import android.widget.TextView
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.wealth.model.RechargeListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RechargeReviewListAdapter : BaseQuickAdapter<RechargeListModel, BaseViewHolder>(R.layout.item_recharge_review) {
    /**
     * Maps status -2 to cancelled, -1 to failed, 0 to under review and 1 to succeeded, each with a
     * string and a color; -2 and 0 share a color. Any other status clears the label and returns
     * early, so both resources are set whenever the !! lines run.
     */
    private fun bindStatus(status: Int, tvStatus: TextView) {
        var statusTxtRes: Int? = null
        var colorRes: Int? = null
        when(status) {
            -2 -> {
                statusTxtRes = R.string.cancel_apply
                colorRes = R.color.color_211_115_0
            }
            -1 -> {
                statusTxtRes = R.string.str_recharge_fail
                colorRes = R.color.color_240_85_33
            }
            0 -> {
                statusTxtRes = R.string.le_status_review
                colorRes = R.color.color_211_115_0
            }
            1 -> {
                statusTxtRes = R.string.str_recharge_success
                colorRes = R.color.color_1ea91b
            }
            else -> {
                tvStatus.text = ""
                return
            }
        }

        tvStatus.text = statusTxtRes!!.getStringResource(mContext)
        tvStatus.setTextColor(colorRes!!.getColor())
    }

    override fun convert(helper: BaseViewHolder?, item: RechargeListModel) {
        helper?.run {
            setText(R.id.tv_money,
                "${if (item.amount == "0.0000") "0.00" else item.amount} ${item.currency_code}"
                    .applyAmountSpans())
                .setText(com.ccj.poptabview.R.id.tv_title,"${item.nickname}(${item.code})")
                .setText(R.id.tv_apply_time, item.addtime)

            // Only status 1 switches to the completed-money heading; every other status keeps the
            // apply-money one.
            var strResId = R.string.str_recharge_apply_money
            if (item.status == 1) {
                strResId = R.string.str_recharge_money
            }
            setText(R.id.tv_review_title, strResId.getStringResource(mContext))

            itemView.findViewById<ChatAvatarImageView>(R.id.avatarView).apply {
                this.setAvatar(item.avatar, item.first_name, item.color)
            }

            val tvStatus = getView<TextView>(R.id.tv_status)
            bindStatus(item.status, tvStatus)
        }
    }

}
