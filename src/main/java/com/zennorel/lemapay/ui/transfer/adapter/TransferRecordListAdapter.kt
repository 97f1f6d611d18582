/*
 * Backs a transfer history list that mixes two row types, month summary headers (type 1) and
 * transfer rows (type 2), both wrapped in PinnedHeaderEntity inside the inherited mData. Callers
 * build the list by calling addMonthHeader before the records of that month, then addRecordItem
 * for each record. mMouthList mirrors the headers already added, so a repeated month is skipped.
 * clearRecords resets both lists together. None of these methods notifies the list of changes, so
 * the caller has to refresh it.
 */
package com.zennorel.lemapay.ui.transfer.adapter

import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.transfer.model.transfer.PinnedHeaderEntity
import com.zennorel.lemapay.ui.transfer.model.transfer.TransferRecordItemModel
import com.zennorel.lemapay.ui.transfer.model.transfer.TransferRecordListModel.CountMonthsBean
import com.chad.library.adapter.base.BaseViewHolder

// Item types: 1 = month header, 2 = transfer record
class TransferRecordListAdapter constructor(
    data: List<PinnedHeaderEntity<Any>>?,
    private val viewType: Int
) : BaseHeaderAdapter<PinnedHeaderEntity<Any>>(data) {
    /**
     * Holds the headers in the order they were added; addMonthHeader reads only its last entry to
     * skip repeats.
     */
    val mMouthList by lazy { mutableListOf<CountMonthsBean>() }
    override fun registerItemTypes() {
        addItemType(1, R.layout.item_transfer_record_head)
        addItemType(2, R.layout.item_transfer_record_list)
    }

    fun addRecordItem(model: TransferRecordItemModel){
        mData.add(PinnedHeaderEntity(model, 2))
    }

    /**
     * Only a header equal to the most recent one is dropped. If a second page starts in the same
     * month as the first page ended, no header is added, but a return to an earlier month would
     * add one.
     */
    fun addMonthHeader(mouth: CountMonthsBean) {
        if (mMouthList.isNotEmpty() && mMouthList.last().month == mouth.month)
            return
        mData.add(PinnedHeaderEntity(mouth, 1))
        mMouthList.add(mouth)
    }

    override fun convert(helper: BaseViewHolder, item: PinnedHeaderEntity<Any>) {
        // itemViewType is the type each entity was created with, 1 for a header and 2 for a
        // record, so each cast below matches the data stored for that type.
        if (helper.itemViewType == 1) {
            helper.run {
                val mouthBean = item.data as CountMonthsBean
                setText(R.id.tv_mouth, mouthBean.month)
                    .setText(R.id.tv_amount_out, mouthBean.income)
                    .setText(R.id.tv_amount_in, mouthBean.out)
            }
        } else if (helper.itemViewType == 2) {
            helper.run {
                val model = item.data as TransferRecordItemModel
                setText(R.id.tv_date, model.pay_time_str)
                    .setText(R.id.tv_remark, model.remark)
                    .setText(R.id.tv_amount, model.amount)
                // Any "-" in the amount text turns it orange, so "-20.00" is orange and "20.00" is
                // black.
                val amount = model.amount
                setTextColor(
                    R.id.tv_amount,
                    getColor(if (amount.contains("-")) R.color.orange_text else R.color.black)
                )
                val view = getView<ChatAvatarImageView>(R.id.iv_profile)
                // This is the constructor's viewType, not the row type: when it is 2 the avatar
                // view is hidden for every record.
                if (viewType != 2) {
                    setVisible(R.id.iv_profile, true)
                    view.setAvatar(model.logo, model.first_name, model.color)
                } else {
                    setGone(R.id.iv_profile, false)
                }
            }
        }
    }

    /**
     * Both lists are cleared together so the repeat check starts over; otherwise a refreshed list
     * could skip its first month header.
     */
    fun clearRecords(){
        mMouthList.clear()
        mData.clear()
    }
}
