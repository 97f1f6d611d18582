/*
 * Binds notification items for the chat screen. Each item's numeric type code picks a layout in
 * init, and convert fills title, time and body fields from the model's push_data. Several groups
 * embed a nested RecyclerView filled by MsgValuesListAdapter from push_data.list and forward
 * touches on it to the item's root view. Within a group, single codes hide extra views or pick a
 * different text field. markMessageRead sets is_red on matching items and redraws them in place.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.applySpaceSpans
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.model.NoticeModel
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Starts with a null data list, so items are supplied later through the base adapter;
 * markMessageRead walks that same data property.
 */
class NoticeAdapter :
    BaseMultiItemQuickAdapter<NoticeModel, BaseViewHolder>(null) {

    /**
     * Codes not registered here fall back to item_of_notice_common_type. These lists must match
     * the groups in convert, because a registered code missing from every when branch is bound by
     * the else branch, whatever its layout.
     */
    init {
        setDefaultViewTypeLayout(R.layout.item_of_notice_common_type)
        addItemType(1, R.layout.item_of_payment_success)
        addItemType(16, R.layout.item_of_payment_success)
        addItemType(6, R.layout.item_of_payment_success)
        addItemType(2, R.layout.item_of_payment_success)
        addItemType(7, R.layout.item_of_payment_success)
        addItemType(3, R.layout.item_of_payment_success)
        addItemType(4, R.layout.item_of_payment_success)
        addItemType(8, R.layout.item_of_payment_success)
        addItemType(10, R.layout.item_of_payment_success)
        addItemType(9, R.layout.item_of_payment_success)
        addItemType(20, R.layout.item_of_payment_success)
        addItemType(22, R.layout.item_of_payment_success)
        addItemType(25, R.layout.item_of_payment_success)
        addItemType(28, R.layout.item_of_payment_success)
        addItemType(29, R.layout.item_of_payment_success)
        addItemType(31, R.layout.item_of_payment_success)
        addItemType(35, R.layout.item_of_payment_success)
        addItemType(18, R.layout.item_of_apply_people)
        addItemType(32, R.layout.item_of_apply_people)
        addItemType(33, R.layout.item_of_apply_people)
        addItemType(21, R.layout.item_of_apply_people)
        addItemType(17, R.layout.item_of_apply_people)
        addItemType(37, R.layout.item_of_apply_people)
        addItemType(38, R.layout.item_of_apply_people)
        addItemType(39, R.layout.item_of_apply_people)
        addItemType(40, R.layout.item_of_apply_people)
        addItemType(19, R.layout.item_of_apply_lebei)
        addItemType(11, R.layout.item_of_apply_lebei)
        addItemType(41, R.layout.item_of_apply_lebei)
        addItemType(23, R.layout.item_of_remote_login_type)
        addItemType(15, R.layout.item_of_remote_login_type)
        addItemType(36, R.layout.item_of_remote_login_type)
        addItemType(13, R.layout.item_of_login_notice)
        addItemType(30, R.layout.item_of_login_notice)
        addItemType(12, R.layout.item_of_login_notice)
        addItemType(14, R.layout.item_of_login_notice)
        addItemType(24, R.layout.item_of_login_notice)
        addItemType(34, R.layout.item_of_login_notice)
        addItemType(27, R.layout.item_of_common_notice)
        addItemType(26, R.layout.item_of_common_notice)
        addItemType(44, R.layout.item_of_batch_recharge)
    }

    /**
     * The lint suppression covers the nested-list touch listeners, which forward events without
     * calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder?, model: NoticeModel) {

        // The Java base signature allows a null holder; in that case the call does nothing.
        if (holder != null) {
            // The view type is the code registered in init. RecyclerView pools holders by view
            // type, so a view hidden for one code is never reused for another code's item.
            when (holder.itemViewType) {
                // item_of_payment_success layout: title, time, an amount line, an optional
                // subtitle and a nested list of push_data's label/value pairs.
                1, 2, 3, 4, 6, 7, 8, 9, 10, 16, 20, 22, 25, 28, 29, 31, 35 -> {

                    val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
                    val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
                    val tvMoney = holder.itemView.findViewById<TextView>(R.id.tv_money)
                    val tvReviewTitle = holder.itemView.findViewById<TextView>(R.id.tv_review_title)
                    val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view)
                    val data = model.push_data
                    val list = data.list
                    tvTitle.text = data.label_title
                    tvTime.text = data.datetime
                    val content = data.label_content
                    // Content with a plus sign, such as "+100.00", goes to applySpaceSpans; any
                    // other, such as "100.00", goes to applyAmountSpans.
                    tvMoney.text = if (content.contains("+")) {
                        applySpaceSpans(content)
                    } else {
                        applyAmountSpans(content)
                    }
                    // The subtitle's visibility follows amount_title, so an empty amount_title
                    // passes false to setVisible even though its empty text is still set.
                    tvReviewTitle.setVisible(data.amount_title.isNotEmpty())
                    tvReviewTitle.text = data.amount_title

                    if (list != null) {
                        val adapter = MsgValuesListAdapter(list)
                        recyclerView.setLinearLayoutWithDivider(mContext)
                        recyclerView.adapter = adapter
                        // The listener returns the root's result. When the root consumes the
                        // event, the nested list's own touch handling does not run, and the touch
                        // acts on the whole item.
                        recyclerView.setOnTouchListener { v, event ->
                            // 显式传递触摸事件给父布局
                            holder.convertView.onTouchEvent(event)
                        }
                    }
                }

                // item_of_apply_lebei layout: title, time, content in tv_review_title, and the
                // first list entry's value as account text.
                11, 41, 19 -> {
                    model.is_red
                    // Code 41 removes the divider line and the account row with GONE, so the
                    // account text set below is not shown.
                    if (holder.itemViewType == 41) {
                        val view = holder.getView<View>(R.id.line)
                        view.visibility = View.GONE
                        val linAccount = holder.getView<View>(R.id.lin_account)
                        linAccount.visibility = View.GONE
                    }
                    val data = model.push_data
                    holder.setText(R.id.tv_title, data.label_title)
                    holder.setText(R.id.tv_time, data.datetime)
                    holder.setText(R.id.tv_review_title, data.label_content)
                    val tvAccountText = holder.itemView.findViewById<TextView>(R.id.tv_account_text)
                    // Only list[0] is shown; with an empty list the account text is not set in
                    // this call.
                    if (data.list.isNotEmpty()) {
                        val list = data.list
                        tvAccountText.text = list[0].value
                    }
                }

                // item_of_apply_people layout: title, time, review text and a nested label/value
                // list, with per-code changes for 37 and 40.
                21, 18, 32, 33, 17, 40, 37, 38, 39 -> {

                    val data = model.push_data
                    // Code 40 titles the item with push_data.content; every other code here uses
                    // label_title.
                    holder.setText(R.id.tv_title, if (holder.itemViewType == 40) data.content else data.label_title)
                    holder.setText(R.id.tv_time, data.datetime)
                    holder.setText(R.id.tv_review_title, data.label_content)
                    // For codes other than 37 and 40, setGone shows the review text only when
                    // label_content is non-empty; those two keep the layout's own visibility.
                    if (holder.itemViewType != 37 && holder.itemViewType != 40) {
                        holder.setGone(R.id.tv_review_title, data.label_content.isNotEmpty())
                    }

                    val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view)
                    // Code 37 hides the detail and unread-count views.
                    if (holder.itemViewType == 37) {
                        val tvUnread = holder.itemView.findViewById<TextView>(R.id.tv_unread_count)
                        val tvDetail = holder.itemView.findViewById<TextView>(R.id.tv_detail)
                        tvDetail.setInvisible()
                        tvUnread.setInvisible()
                    }
                    val list = data.list
                    if (list != null) {
                        val adapter = MsgValuesListAdapter(list)
                        recyclerView.setLinearLayoutWithDivider(mContext)
                        recyclerView.adapter = adapter
                        recyclerView.setOnTouchListener { v, event ->
                            // 显式传递触摸事件给父布局
                            holder.convertView.onTouchEvent(event)
                        }
                    }

                }


                // item_of_login_notice layout: title, time, review text, and an account row
                // holding the first list entry's value.
                14, 24,30, 34, 12, 13 -> {
                    val data = model.push_data
                    holder.setText(R.id.tv_title, data.label_title)
                    holder.setText(R.id.tv_time, data.datetime)
                    holder.setText(R.id.tv_review_title, data.label_content)
                    val list = data.list
                    val linAccount = holder.itemView.findViewById<View>(R.id.lin_account)
                    // Code 14 hides the account row; codes 12, 13, 24, 30 and 34 show it and fill
                    // it from list[0] when the list has entries.
                    if (holder.itemViewType == 14) {
                        linAccount.setInvisible()
                    } else {
                        linAccount.show()
                        if (list.isNotEmpty()) {
                            val tvAccountText = holder.itemView.findViewById<TextView>(R.id.tv_account_text)
                            tvAccountText.text = list[0].value
                        }
                    }
                }



                // item_of_remote_login_type layout: tv_pay_text gets the first list value, while
                // tv_pay, held in tvPayText, gets a label string chosen by code.
                15, 23,36 -> {
                    val data = model.push_data
                    val tvPayText = holder.itemView.findViewById<TextView>(R.id.tv_pay)
                    holder.setText(R.id.tv_title, data.label_title)
                    holder.setText(R.id.tv_time, data.datetime)
                    holder.setText(R.id.tv_review_title, data.label_content)
                    // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so an
                    // empty label_content still keeps its space.
                    holder.setVisible(R.id.tv_review_title, data.label_content.isNotEmpty())
                    val list = data.list
                    if (list.isNotEmpty()) {
                        holder.setText(R.id.tv_pay_text, list[0].value)
                    }
                    // Code 23 uses the nullify title string; codes 15 and 36 use
                    // str_operating_time.
                    val titleRes = if (holder.itemViewType == 23) {
                        R.string.activity_invite_notice_detail_nullify_title
                    } else {
                        R.string.str_operating_time
                    }
                    tvPayText.text = getStringResource(titleRes, mContext)

                    val linAccount = holder.itemView.findViewById<View>(R.id.lin_account)
                    // Codes 15 and 36 hide the account row; code 23 shows it with the same list[0]
                    // value already put in tv_pay_text.
                    if (holder.itemViewType == 15 || holder.itemViewType == 36) {
                        linAccount.setInvisible()
                    } else {
                        linAccount.show()
                        if (list.isNotEmpty()) {
                            val tvAccountText = holder.itemView.findViewById<TextView>(R.id.tv_account_text)
                            tvAccountText.text = list[0].value
                        }
                    }

                }

                // Code 26 shows label_content as body text, while code 27 below shows content;
                // both share item_of_common_notice.
                26 -> {
                    val data = model.push_data
                    holder.setText(R.id.tv_title, data.label_title)
                        .setText(R.id.tv_time, data.datetime)
                        .setText(R.id.tv_review_title, data.label_content)
                }

                27 -> {
                    val data = model.push_data
                    holder.setText(R.id.tv_title, data.label_title)
                        .setText(R.id.tv_time, data.datetime)
                        .setText(R.id.tv_review_title, data.content)
                }

                // item_of_batch_recharge layout: content text, plus the same nested label/value
                // list and touch forwarding as the payment group.
                44->{
                    val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
                    val tvTime = holder.itemView.findViewById<TextView>(R.id.tv_time)
                    val tvContent = holder.itemView.findViewById<TextView>(R.id.tv_content)
                    val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.recycler_view)
                    val data = model.push_data
                    val list = data.list
                    tvTitle.text = data.label_title
                    tvTime.text = data.datetime
                    tvContent.text = data.content
                    if (list != null) {
                        val adapter = MsgValuesListAdapter(list)
                        recyclerView.setLinearLayoutWithDivider(mContext)
                        recyclerView.adapter = adapter
                        recyclerView.setOnTouchListener { v, event ->
                            // 显式传递触摸事件给父布局
                            holder.convertView.onTouchEvent(event)
                        }
                    }
                }

                else -> {
                    // 通用类型
                    val data = model.push_data
                    // Here the title comes from the model's own content rather than push_data, and
                    // label_title moves to the review line.
                    holder.setText(R.id.tv_title, model.content)
                        .setText(R.id.tv_time, data.datetime)
                        .setText(R.id.tv_review_title, data.label_title)
                }
            }
        }
    }

    /**
     * Scans every item and sets is_red to 1 on each one whose msg_id matches, redrawing only those
     * positions. Duplicates are all updated, and an unknown id changes nothing.
     */
    fun markMessageRead(msg_id: String) {
        data.forEachIndexed { index, notice ->
            if (msg_id == notice.msg_id) {
                notice.is_red = 1
                notifyItemChanged(index)
            }
        }
    }
}
