/*
 * Renders quota application records in one of two modes chosen by isApply: the applicant's own
 * list, or a reviewer's list. Each bind sets the time, the user title, the amount and the status
 * text, and shows the action row only when item.isReviewStatus() is true. Taps on btn_agree and
 * btn_reject are registered as child clicks, so the adapter's item-child-click listener set by the
 * hosting screen decides what they do.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.ApplyModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 额度列表
 */
class AmountListAdapter(private var isApply: Boolean = true) : BaseQuickAdapter<ApplyModel, BaseViewHolder>(R.layout.item_of_apply) {
    override fun convert(helper: BaseViewHolder?, item: ApplyModel) {
        if (helper != null) {

            helper.setText(R.id.tv_time, item.addtimeStr)
                    .addOnClickListener(R.id.btn_agree)
                    .addOnClickListener(R.id.btn_reject)

            val tvMoney = helper.getView<TextView>(R.id.tv_money)
            val line = helper.getView<View>(R.id.line)
            val btnAgree = helper.getView<TextView>(R.id.btn_agree)
            val btnReject = helper.getView<TextView>(R.id.btn_reject)
            val tvStatus = helper.getView<TextView>(R.id.tv_status)
            val tvTitle = helper.getView<TextView>(com.ccj.poptabview.R.id.tv_title)
            val viewLine = helper.getView<View>(R.id.viewline)
            val tvReviewTitle = helper.getView<TextView>(R.id.tv_review_title)
            val linBtn = helper.getView<LinearLayout>(R.id.lin_btn)
            tvTitle.text = "${item.user_name}(${item.code})"

            bindStatus(item.status, tvStatus, tvReviewTitle)
            line.setVisible(item.isReviewStatus())
            linBtn.setVisible(item.isReviewStatus())
            btnAgree.setVisible(item.isReviewStatus())
            // In apply mode only btn_agree is shown, and it is relabelled as cancel below; reject
            // appears only in reviewer mode on a record under review.
            btnReject.setVisible(item.isReviewStatus() && !isApply)
            tvTitle.setVisible(!isApply)
            // Picking the label in apply mode also hides viewline as a side effect; in reviewer
            // mode viewline is left as it was.
            btnAgree.text = if (isApply) {
                viewLine.setGone()
                getStringResource(R.string.le_status_cancel, mContext)
            } else {
                getStringResource(R.string.agree, mContext)
            }

            // Approved records (status 1) show real_amount when it is non-empty, otherwise
            // apply_amount is used. For example, status 1 with real_amount "500" and currency_code
            // "USD" gives "500 USD" before applyAmountSpans styles it, while status 0 shows
            // apply_amount.
            tvMoney.text = applyAmountSpans("${if (item.status == 1 && !TextUtils.isEmpty(item.real_amount)) item.real_amount else item.apply_amount} ${item.currency_code}")

        }
    }


    /**
     * Maps status codes to status text, status color and the heading over the amount: 0 review, 1
     * agreed, -1 rejected, -2 canceled. Only code 1 uses end_apply_amount as heading, and every
     * other code, unknown ones included, uses application_quota. An unknown code empties the
     * status text but sets no color, so the view keeps whatever color it last had.
     */
    private fun bindStatus(status: Int, statusView: TextView, reviewView: TextView) {
        when (status) {
            // Pending
            0 -> {
                statusView.text = getStringResource(R.string.review, mContext)
                statusView.setTextColor(getColor(R.color.color_211_115_0))// Orange
                reviewView.text = getStringResource(R.string.application_quota, mContext)
            }
        // Approved
            1 -> {
                statusView.text = getStringResource(R.string.le_status_agree, mContext)
                statusView.setTextColor(getColor(R.color.color_1ea91b))// Green
                reviewView.text = getStringResource(R.string.end_apply_amount, mContext)
            }

        // Reject
            -1 -> {

                statusView.setTextColor(getColor(R.color.color_240_85_33))
                statusView.text = getStringResource(R.string.le_status_reject, mContext)
                reviewView.text = getStringResource(R.string.application_quota, mContext)
            }

        // Canceled
            -2 -> {
                statusView.text = getStringResource(R.string.service_canceled, mContext)
                reviewView.text = getStringResource(R.string.application_quota, mContext)
                statusView.setTextColor(getColor(R.color.color_211_115_0))// Orange
            }
            else -> {
                statusView.text = ""
                reviewView.text = getStringResource(R.string.application_quota, mContext)
            }
        }
    }
}
