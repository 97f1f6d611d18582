/*
 * One-row vlayout header above the comment list, showing the comment total in parentheses and the
 * merchant's overall score. Both views are hidden when the MerchantModel's comments list is empty,
 * though the count text is still written. All data comes from the model given at construction, so
 * showing another merchant needs a new adapter.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.merchant.model.MerchantModel
import com.zennorel.lemapay.ui.merchant.view.ScoreView

class MerchantCommentHeadAdapter(context: Context, private val bean: MerchantModel) :
    SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    override fun getItemViewType(position: Int): Int {
        // View type 3 keeps this header's holder apart from the other merchant sections.
        return 3
    }

    override fun getLayoutResource(): Int = R.layout.head_merchant_comment

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        //评论条数
        val tvCommentNum = holder.itemView.findViewById<TextView>(R.id.tv_comment_num)
        // Visibility follows the loaded comments list, not comment_total.
        tvCommentNum.visibility = if (this.bean.comments.size > 0) View.VISIBLE else View.GONE
        tvCommentNum.text = "(${bean.comment_total})"

        //评分
        val svScore = holder.itemView.findViewById<ScoreView>(R.id.sv_score)
        svScore.visibility = if (this.bean.comments.size > 0) View.VISIBLE else View.GONE
        svScore.setScore(bean.score.toFloat())
    }
}
