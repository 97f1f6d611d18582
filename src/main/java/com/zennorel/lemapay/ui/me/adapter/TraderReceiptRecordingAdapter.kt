/*
 * Builds a list of a trader's receipt records in which day header rows, carrying that day's
 * receipt and refund totals, sit among single receipt rows, with an optional placeholder row for
 * no data. addCountDays, addReceiptRecording and addEmptyItem wrap their data in
 * PinnedHeaderEntity objects tagged with item type 1, 2 or noDataItemType and append them to
 * mData, so rows appear in the order they are appended. convert later casts each wrapper's data
 * back according to that type. mLtDays keeps the day beans added as headers, and clearAll empties
 * it together with mData.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.me.model.CountDaysBean
import com.zennorel.lemapay.ui.me.model.ReceiptRecordingBean
import com.zennorel.lemapay.ui.transfer.adapter.BaseHeaderAdapter
import com.zennorel.lemapay.ui.transfer.model.transfer.PinnedHeaderEntity
import com.chad.library.adapter.base.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

class TraderReceiptRecordingAdapter(context: Context, data: List<PinnedHeaderEntity<Any>>?) :
    BaseHeaderAdapter<PinnedHeaderEntity<Any>>(data) {
    /**
     * Never reassigned, so the placeholder row uses item type 0, distinct from the header type 1
     * and the record type 2.
     */
    private var noDataItemType = 0

    var context: Context = context
        private set

    /**
     * The list is created only on the first read of mLtDays.
     */
    private val mLtDaysLazy = lazy {
        arrayListOf<CountDaysBean>()
    }

    /**
     * Each number passed here must match the type given to PinnedHeaderEntity in the add methods,
     * or convert will not reach the right branch.
     */
    override fun registerItemTypes() {
        addItemType(1, R.layout.item_receipt_and_refund)
        addItemType(2, R.layout.item_receipt_recording)
        addItemType(noDataItemType, R.layout.item_no_receipt_data)
    }

    /**
     * Only the latest recorded day is compared, so a day equal to an earlier entry of mLtDays is
     * still added as a new header.
     */
    fun addCountDays(countDays: CountDaysBean) {
        // a day header that is already there is not added again
        if (mLtDays.isNotEmpty() && mLtDays.last().day == countDays.day) return
        // For example, days "A", "A", "B", "A" give three headers, because the last "A" is
        // compared only with "B".
        val countDaysEntity = PinnedHeaderEntity<Any>(countDays, 1)
        // Header and list stay in step only while every header is added through this method.
        mData.add(countDaysEntity)
        mLtDays.add(countDays)
    }

    /**
     * Records carry no day of their own; they display under whichever header was appended before
     * them.
     */
    fun addReceiptRecording(model: ReceiptRecordingBean) {
        val entity = PinnedHeaderEntity<Any>(model, 2)
        mData.add(entity)
    }

    override fun convert(helper: BaseViewHolder?, item: PinnedHeaderEntity<Any>) {
        helper?.run {
            when (itemViewType) {
                1 -> {
                    val countDaysBean = item.data as CountDaysBean
                    // Empty receipt count and total leave their views blank, while empty refund
                    // values fall back to 0 and "0.00" below, so refund figures are always
                    // displayed.
                    setText(
                        R.id.tv_receipt_num,
                        if (TextUtils.isEmpty(countDaysBean.receipts_sum)) ""
                        else getFormattedString(
                            R.string.me_shop_receipt_num,
                            context,
                            countDaysBean.receipts_sum!!
                        )
                    )
                        .setText(
                            R.id.tv_receipt_total,
                            if (TextUtils.isEmpty(countDaysBean.amount_text)) ""
                            else getFormattedString(
                                R.string.me_shop_receipt_total,
                                context,
                                countDaysBean.amount_text!!
                            )
                        )
                        .setText(
                            R.id.tv_refund_num,
                            if (TextUtils.isEmpty(countDaysBean.refund_sum)) getFormattedString(
                                R.string.me_shop_refund_num,
                                context,
                                0
                            )
                            else getFormattedString(
                                R.string.me_shop_refund_num,
                                context,
                                countDaysBean.refund_sum!!
                            )
                        )
                        .setText(
                            R.id.tv_refund_total,
                            if (TextUtils.isEmpty(countDaysBean.refund_text)) getFormattedString(
                                R.string.me_shop_refund_total,
                                context,
                                "0.00"
                            )
                            else getFormattedString(
                                R.string.me_shop_refund_total,
                                context,
                                countDaysBean.refund_text!!
                            )
                        )
                    val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
                    tvDate.text = countDaysBean.day ?: ""
                    tvDate.show()
                    // Kotlin's and does not short-circuit, so all four fields are checked; only
                    // when every one is empty does the else branch run.
                    if (!(TextUtils.isEmpty(countDaysBean.receipts_sum) and
                                TextUtils.isEmpty(countDaysBean.amount_text) and
                                TextUtils.isEmpty(countDaysBean.refund_sum) and
                                TextUtils.isEmpty(countDaysBean.refund_text))
                    ) {//不全为空
                        // With totals present, the date keeps no bottom margin so that the totals
                        // block follows it directly.
                        val layoutParams = tvDate.layoutParams as LinearLayout.LayoutParams
                        layoutParams.setMargins(15.toPixelSize(), 15.toPixelSize(), 15.toPixelSize(), 0)
                        tvDate.layoutParams = layoutParams
                        itemView.findViewById<View>(R.id.clt_receipt).show()
                    } else {//全为空
                        // With nothing to show, a 15 bottom margin replaces the totals block,
                        // which is hidden by setInvisible.
                        val layoutParams = tvDate.layoutParams as LinearLayout.LayoutParams
                        layoutParams.setMargins(
                            15.toPixelSize(),
                            15.toPixelSize(),
                            15.toPixelSize(),
                            15.toPixelSize()
                        )
                        tvDate.layoutParams = layoutParams
                        itemView.findViewById<View>(R.id.clt_receipt).setInvisible()
                    }
                }
                2 -> {
                    val receiptRecording = item.data as ReceiptRecordingBean
                    // throttleFirst passes the first click and drops the rest for 500 ms, so taps
                    // at 0 and 300 ms open one detail screen while a tap at 600 ms opens another.
                    RxView.clicks(getView<View>(R.id.clt_item_main))
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe({
                            // A record without bill_id ignores clicks.
                            receiptRecording.bill_id?.run {
                                BillDetailActivity.start(
                                    context,
                                    this
                                )
                            }
                        }, {
                            it.printStackTrace()
                        })
                    // The money text always gets a plus sign, and the order type is wrapped in
                    // brackets.
                    setText(R.id.tv_nickname, receiptRecording.name)
                        .setText(R.id.tv_money, "+${receiptRecording.amount_text}")
                        .setText(R.id.tv_receipt_time, receiptRecording.add_time)
                        .setText(
                            R.id.tv_refund, if (TextUtils.isEmpty(receiptRecording.refund_text)) ""
                            else
                                getFormattedString(
                                    R.string.me_shop_refunded,
                                    context,
                                    receiptRecording.refund_text
                                )
                        ).setText(R.id.tv_order_type, "[${receiptRecording.type_text}]")
                        .setGone(R.id.tv_order_type, !TextUtils.isEmpty(receiptRecording.type_text))
                        .setGone(R.id.iv_record_icon, receiptRecording.origin == "3")
                }
                // The placeholder row binds no data; its message view is only made visible.
                noDataItemType -> {
                    itemView.findViewById<View>(R.id.tv_no_receipt_data).show()
                }
                else -> {}
            }
        }
    }

    fun addEmptyItem() {
        // The empty string stands in as data because this row type reads nothing from it.
        val entity = PinnedHeaderEntity<Any>("", noDataItemType)
        mData.add(entity)
    }

    /**
     * Clearing mLtDays together with mData means the next addCountDays call finds no previous day
     * to compare with and always adds its header.
     */
    fun clearAll() {
        mLtDays.clear()
        mData.clear()
    }

    /**
     * Callers read it to inspect the day headers added so far.
     */
    val mLtDays: MutableList<CountDaysBean>
        get() = mLtDaysLazy.value
}
