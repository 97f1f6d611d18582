/*
 * Builds the single header card of an order detail page. It shows the status text, the price or
 * reservation text, a change-record link, a refund/surcharge prompt icon, a certificate button and
 * an operation box with a payment countdown. onBindViewHolder reads order.order_info to set what
 * each view shows. On its first qualifying bind it also appends an extra amount group to
 * order.amount_txt. When a countdown starts, the adapter posts itself as a Runnable, and run()
 * reposts every second through the stored containerView until the deadline passes. Taps on the
 * prompt icon and the certificate call block with codes 1 and 2 plus the flight flag.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.AmountBean
import com.zennorel.lemapay.im.chat.AmountListBean
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.StrokeChangeRecordingActivity

class LeOrderDetailHeadAdapter(
    mContext: Context,
    private val order: OrderBean,
    private val flight: Boolean,
    val block: (Int, Boolean) -> Unit
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()), Runnable {

    private var countdownView: TextView? = null
    /**
     * Set by both onBindViewHolder and run(), and read from outside through isTimeout().
     */
    private var timeout: Boolean = false//操作是否超时

    private var containerView: View? = null
    /**
     * Deadline in epoch milliseconds, copied from expire_time in seconds times 1000 before run()
     * is first posted; run() dereferences it with !!.
     */
    private var expireTime: Long? = 0L//倒计时过期时间
    /**
     * Guards addAmountItems so repeated binds of the same order do not append the same amount
     * group to order.amount_txt again.
     */
    private var amountItemsAdded: Boolean = false//加退费是否已添加

    /**
     * Splits whole seconds into minutes and zero-padded seconds, e.g. 89000 ms gives 89 s, which
     * gives "1" and "29". Minutes are not wrapped at 60, so 3700 s gives "61" and "40".
     */
    private fun formatCountdown(millis: Long): String {
        val totalSeconds = millis / 1000
        val m = totalSeconds / 60
        var s = (totalSeconds - m * 60)
        val ms = if (s < 10) "0$s" else "$s"
        return R.string.order_countdown_m_s.getFormattedString(mContext, m.toString(), ms)
    }

    /**
     * 加退费
     */
    private fun addAmountItems() {
        // A group is built when either string is non-empty, but each amount is added only if it
        // parses above zero, so "0" and "0" still append a group with an empty list.
        if (!order.order_info.refund_money.isNullOrEmpty() || !order.order_info.rechange_money.isNullOrEmpty()) {
            val amountList: ArrayList<AmountBean> = arrayListOf()
            if (!order.order_info.refund_money.isNullOrEmpty() && order.order_info.refund_money.toDouble() > 0) { //退费金额
                amountList.add(
                    AmountBean(
                        price = order.order_info.refund_money,
                        currency = order.order_info.currency,
                        price_type_txt = R.string.refund_price.getStringResource(mContext),
                    )
                )
            }
            if (!order.order_info.rechange_money.isNullOrEmpty() && order.order_info.rechange_money.toDouble() > 0) { //加费金额
                amountList.add(
                    AmountBean(
                        price = order.order_info.rechange_money,
                        currency = order.order_info.currency,
                        price_type_txt = R.string.change_price.getStringResource(mContext),
                    )
                )
            }
            val amountItemBean = AmountListBean(
                txt = R.string.le_service_other.getStringResource(mContext),
                amount = amountList
            )

            // Mutates the shared OrderBean, so the extra group becomes visible to any other code
            // that reads order.amount_txt.
            if (order.amount_txt == null) order.amount_txt = arrayListOf()
            order.amount_txt!!.add(amountItemBean)//添加新的
        }
    }

    fun isTimeout() = timeout

    fun isFlight() = flight

    override fun getItemViewType(position: Int): Int = 2

    override fun getLayoutResource(): Int = R.layout.item_le_order_detail_head

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val current_order = order.order_info

        // Kept so run() can repost itself on the view bound most recently.
        containerView = holder.itemView

        val llOperation = holder.itemView.findViewById<LinearLayout>(R.id.llt_operation)//操作按钮的容器
        countdownView = holder.itemView.findViewById<TextView>(R.id.tv_countdown)
        val tvChangeRecord = holder.itemView.findViewById<View>(R.id.tv_change_record)
        val ivPrompt = holder.itemView.findViewById<ImageView>(R.id.iv_prompt)
        val tvCertificate = holder.itemView.findViewById<TextView>(R.id.tv_certificate)
        val tvPrice = holder.itemView.findViewById<TextView>(R.id.tv_price)
        val tvUnit = holder.itemView.findViewById<TextView>(R.id.tv_unit)
        val tvStatus = holder.itemView.findViewById<TextView>(R.id.tv_status)

        tvStatus.text = current_order.show_status//订单服务状态文字

        // Status 2 or 3 always hides the certificate; any other status hides it only while
        // prepayment is frozen.
        when (current_order.status) {
            2, 3 -> {
                tvCertificate.setInvisible()
            }
            else -> {//默认匹配
                if (!current_order.isPrepaymentFreeze()) {
                    tvCertificate.show()
                } else {
                    tvCertificate.setInvisible()
                }
            }
        }

        if (current_order.have_history_list == 1) {//显示变更记录
            tvChangeRecord.show()
            tvChangeRecord.setOnClickListener {
                StrokeChangeRecordingActivity.startStrokeChangeRecording(mContext, current_order.order_id.toString())
            }
        } else {
            tvChangeRecord.setInvisible()
        }

        // Reservation orders hide the prompt, and amounts are never added for them; other orders
        // add the amounts only when no prepayment freeze exists.
        when (current_order.is_reservation) {
            1 -> {//预定中,隐藏加退费
                ivPrompt.setInvisible()
            }
            else -> {//其他

                if (!current_order.isPrepaymentFreeze()) {//如果当前订单存在预授权冻结，跳过
                    if (!amountItemsAdded) {
                        addAmountItems()
                        amountItemsAdded = true
                    }
                    ivPrompt.show()
                } else {
                    ivPrompt.setInvisible()
                }
            }
        }

        if (current_order.is_reservation == 1) {//预留中
            tvPrice.text =
                current_order.show_is_reservation
            tvUnit.text = ""                       //货币符号
            tvUnit.setGone()
        } else {
            // A frozen prepayment blanks both price and currency but still shows the unit view.
            tvPrice.text =
                if (current_order.isPrepaymentFreeze()) "" else current_order.payable_money
            tvUnit.text = if (!current_order.isPrepaymentFreeze()) current_order.currency else ""//货币符号
            tvUnit.show()
        }


        when {
            // Covers can_pay 1 or 2 before the status-only branch, so status 2 with can_pay 1 or 2
            // never shows the plain confirm text.
            current_order.can_pay == 1 || current_order.can_pay == 2 -> {
                llOperation.show()//展示操作框
                val finalDeadline: Long = current_order.expire_time//最终截止时间
                // A countdown needs status 2 and a positive deadline. For a deadline 90 s ahead,
                // countdownTiming is 90000, "0:00" is shown first, and run() one second later
                // shows 1 minute 29 seconds.
                if (current_order.status == 2 && finalDeadline > 0) {
                    expireTime = current_order.expire_time * 1000//得到服务器过期时间
                    val currentTime = System.currentTimeMillis()
                    val expireTime = current_order.expire_time * 1000//得到服务器过期时间
                    val countdownTiming: Long = expireTime - currentTime//倒计时时长(毫秒)
                    if (countdownTiming <= 0) {//倒计时时长不大于0,说明当前操作已过期
                        timeout = true
                        countdownView?.text = R.string.flights_operation_timeout.getStringResource()
                    } else {//倒计时时长大于0,先显示0:00,由run()实时刷新
                        timeout = false
                        val zeroString = R.string.order_countdown_m_s.getFormattedString(mContext, "0", "00")
                        countdownView?.text = R.string.order_countdown.getFormattedString(mContext, zeroString).highlightKeyword(zeroString, R.color.color_f05521.getColor())
                        // The first tick comes after one second, and run() then keeps rescheduling
                        // itself.
                        holder.itemView.postDelayed(this, 1000)
                    }
                } else if (current_order.status == 2) {
                    timeout = true
                    countdownView?.text = R.string.flights_operation_timeout.getStringResource()
                } else {
                    llOperation.setInvisible()//隐藏操作框
                }

            }
            // Reached only when can_pay is neither 1 nor 2.
            current_order.status == 2 -> {
                llOperation.show()//展示操作框
                countdownView?.text = R.string.le_order_im_wind_confirm.getStringResource()
            }
            else -> {//其他
                llOperation.setInvisible()//隐藏操作框
            }
        }


        ivPrompt.setOnClickListener {
            block(1, isFlight())
        }
        tvCertificate.setOnClickListener {//凭证
            block(2, isFlight())
        }
    }


    /**
     * Remaining time is recomputed from the wall clock on every tick, so any delay in posting does
     * not build up. A negative value shows 0:00 and stops reposting. Exactly zero falls into the
     * else branch, shows 0:00 and posts one more tick.
     */
    override fun run() {
        val currentTime = System.currentTimeMillis()
        val countdownTiming: Long = expireTime!! - currentTime//倒计时时长(毫秒)
        if (countdownTiming < 0) {//倒计时时长小于0,说明当前操作已过期
            timeout = true
            val s = R.string.order_countdown_m_s.getFormattedString(mContext, "0", "00")
            countdownView?.text = R.string.order_countdown.getFormattedString(mContext, s).highlightKeyword(s, R.color.color_f05521.getColor())
        } else {
            timeout = false
            val formatted = formatCountdown(countdownTiming)
            countdownView?.text = R.string.order_countdown.getFormattedString(mContext, formatted).highlightKeyword(formatted, R.color.color_f05521.getColor())
            containerView?.postDelayed(this, 1000)
        }
    }

}
