/*
 * Shows bill history as one flat list in which month header entries (type 1) precede the bill
 * entries (type 2) of that month, each wrapped in PinnedHeaderEntity. Callers build it by calling
 * addMonth before a month's bills and addOrderItem for each bill; both write mData directly, so
 * the caller must notify the adapter afterwards. mMouthList records added months so that the same
 * month twice in a row yields one header, and clear resets both lists.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.me.model.BillOrderItemModel
import com.zennorel.lemapay.ui.me.model.CountMonth
import com.zennorel.lemapay.ui.transfer.adapter.BaseHeaderAdapter
import com.zennorel.lemapay.ui.transfer.model.transfer.PinnedHeaderEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

class BillFlowAdapter(data: List<PinnedHeaderEntity<Any>>?) : BaseHeaderAdapter<PinnedHeaderEntity<Any>>(data) {

    /**
     * Months in the order they were added; addMonth only checks the last entry.
     */
    private val mMouthList by lazy {
        mutableListOf<CountMonth>()
    }
    /**
     * Passed to BillDetailActivity when a bill is opened.
     */
    var isEditMode = false
    override fun registerItemTypes() {
        addItemType(1, R.layout.item_bill_list_head)
        addItemType(2, R.layout.item_bill_list)
    }

    /**
     * Removes the bill at position, and its header too when it is the only bill under it. The
     * entry before counts as a header if it has type 1 or position is 0 or 1; the entry after
     * counts if it has type 1 or the bill is last. For example, with [header, bill, header, bill]
     * and position 3, both sides qualify, so remove(2) drops the header and the bill shifts to 2
     * and is removed next.
     */
    fun removeItemAt(position: Int) {
        var index = position
        val pre = if (position> 1) {
            mData[position-1].itemType == 1
        } else {
            true
        }
       val after = if(position < mData.size -1 ){
            mData[position+1].itemType==1
        }else{
           true
       }
        // Drop the month header too when this item is the only one under it
        if(pre&&after) {
            index--
            remove(index)
        }
        remove(index)

    }

    fun addOrderItem(model: BillOrderItemModel) {
        mData.add(PinnedHeaderEntity(model, 2))
    }

    fun addMonth(mouth: CountMonth) {
        // Only the last added month is compared, so a month that comes back after a different one
        // gets a second header.
        if (mMouthList.isNotEmpty() && mMouthList.last().month == mouth.month) return
        mData.add(PinnedHeaderEntity(mouth, 1))
        mMouthList.add(mouth)
    }

    override fun convert(helper: BaseViewHolder, item: PinnedHeaderEntity<Any>) {
        when (helper.itemViewType) {
            1 -> {
                val month = (item.data as CountMonth)
                helper.setText(R.id.info_out, if (TextUtils.isEmpty(month.out)) "" else getFormattedString(R.string.bill_list_header_out_tip, mContext, month.out))
                        .setText(R.id.info_in, if (TextUtils.isEmpty(month.income)) "" else getFormattedString(R.string.bill_list_header_in_tip, mContext, month.income))
                        .setGone(R.id.llt_main_head, true)
                        .addOnClickListener(R.id.tv_title_month)
                // The title is addtime1, addtime2, or both joined by a newline, so "A" and "B"
                // give "A\nB"; a lone addtime2 starts with a newline, and when both are empty
                // month.month is used.
                var addTimeStamp = ""
                if (month.addtime1.isNotEmpty())
                    addTimeStamp = month.addtime1
                if (month.addtime2.isNotEmpty())
                    addTimeStamp="$addTimeStamp\n${month.addtime2}"
                if (month.addtime1.isEmpty()&&month.addtime2.isEmpty())
                    addTimeStamp = month.month
                helper.itemView.findViewById<TextView>(R.id.tv_title_month).setText(addTimeStamp)
            }
            2 -> {
                val b = (item.data as BillOrderItemModel)
                helper.setText(R.id.tv_date, b.pay_time_str)
                        .setText(R.id.tv_amount, b.amount)
                        .setText(R.id.title, b.remark)
                        .setText(R.id.sub_title, b.sub_remark)
                        .setText(R.id.tv_status, b.status_str)
                        .setText(R.id.tv_merchant_buying, "[${b.type_str}]")
                        .setTextColor(R.id.tv_amount, getColor(if (b.isOut()) R.color.color_240_85_33 else R.color.color333))
                        .setGone(R.id.sub_title, false)
                        .setGone(R.id.tv_merchant_buying, !TextUtils.isEmpty(b.type_str))
                // A new subscription is made on each bind, and throttleFirst drops taps that come
                // within 500 ms of the first, so a quick double tap opens the detail once.
                RxView.clicks(helper.getView<View>(R.id.llt_item_main)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe({
                    BillDetailActivity.start(mContext, b.bill_id, isEditMode)
                }, {
                    it.printStackTrace()
                })
                // Status 0 uses color_211_115_0 and every other status uses color_666666.
                helper.setTextColor(R.id.tv_status, getColor(if (b.status == 0) R.color.color_211_115_0 else R.color.color_666666))
                helper.getView<ChatAvatarImageView>(R.id.for_chat_item_avatar_img_view)
                        .setAvatar(b.logo,b.first_name,b.color)

            }
        }

    }


    /**
     * Empties both lists without notifying, so the caller must refresh the list.
     */
    fun clear() {
        mMouthList.clear()
        mData.clear()
    }
}
