/*
 * Renders a single bottom row of order action buttons in a vlayout list and turns taps into
 * numbered callbacks. onBindViewHolder reads the order's can_pay and status fields to decide what
 * is visible: the countdown, the two generic buttons, the denial-reason link, tv_btn4 and
 * confirm-and-pay. It also sets the generic buttons' labels, then hides most actions when the
 * order's pid matches no switchable account. Each click handler passes an action code, the order
 * info and a string to block, and refusal first goes through RefuseOrderDialog.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.im.view.OrderCountDownTextView
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.leservice.LeServiceOrderDetailActivity
import com.zennorel.lemapay.ui.leservice.weight.RefuseOrderDialog
import com.blankj.utilcode.util.ToastUtils

/**
 * Holds exactly one item, given the count of 1 and SingleLayoutHelper. block receives an action
 * code, the order info and a text that is empty except for a refusal reason or the denial text.
 * userId is accepted but not read here.
 */
class LeOrderBottomBtnAdapter(
    mContext: Context,
    val orderBean: OrderBean,
    userId: String,
    val block: (Int, OrderInfoBean, String) -> Unit,
) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {


    /**
     * Opens the refusal dialog and forwards the string from the dialog's callback as the third
     * argument, with action code 1.
     */
    private fun launchRefuseDialog() {
        RefuseOrderDialog(mContext) {
            block(1, orderBean.order_info, it)
        }.show()
    }

    /**
     * Returns the fixed view type 6 for this single item.
     */
    override fun getItemViewType(position: Int): Int {
        return 6
    }

    override fun getLayoutResource(): Int {
        return R.layout.item_le_service_order_bottom_btn
    }

    /**
     * Each branch sets the visibility of the views it uses, because an earlier bind of the same
     * holder may have left them shown.
     */
    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = orderBean.order_info
        val llt_item_main = holder.itemView.findViewById<LinearLayout>(R.id.llt_item_main)
        val tv_count_down = holder.itemView.findViewById<OrderCountDownTextView>(R.id.tv_count_down)
        val tv_btn1 = holder.itemView.findViewById<TextView>(R.id.tv_btn1)
        val tv_btn2 = holder.itemView.findViewById<TextView>(R.id.tv_btn2)
        val tv_denial_reason = holder.itemView.findViewById<TextView>(R.id.tv_denial_reason)
        val tv_btn4 = holder.itemView.findViewById<TextView>(R.id.tv_btn4)
        val tv_confirm_and_pay =
            holder.itemView.findViewById<TextView>(R.id.tv_confirm_and_pay)
        // Without the root layout, nothing is bound and no click listeners are set.
        if (llt_item_main == null) return
        // A can_pay of 0 starts with every view hidden, so only delete (for status 3 or 4) and
        // possibly the denial-reason link can appear.
        if (data.can_pay == 0) {
            tv_count_down.setGone()
            tv_btn1.setGone()
            tv_btn2.setGone()
            tv_denial_reason.setGone()
            tv_btn4.setGone()
            tv_confirm_and_pay.setGone()
            if (data.status == 3 || data.status == 4) {
                // 拒绝原因不为空时 展示
                if (data.status == 3) {
                    // The denial-reason link appears only for status 3 with a non-empty
                    // refuse_txt; status 4 always hides it.
                    if (data.refuse_txt.isNotEmpty())
                        tv_denial_reason.show()
                    else tv_denial_reason.setGone()
                } else tv_denial_reason.setGone()
                // 删除订单
                tv_btn1.text = getStringResource(R.string.order_delete, mContext)
                tv_btn1.show()
                tv_btn2.setGone()
            }
        } else {
            // A can_pay of 4 shows confirm-and-pay while time remains. Any other nonzero value
            // falls through to the status switch, with confirm-and-pay hidden.
            when (data.can_pay) {
                4 -> {
                    tv_denial_reason.setGone()
                    tv_btn4.setGone()
                    tv_btn2.setGone()
                    // expire_time is in seconds and is scaled to milliseconds. For example,
                    // expire_time 1700000000 becomes 1700000000000; a current time below that
                    // gives a negative difference, so the deadline is still ahead and the
                    // countdown runs.
                    if (System.currentTimeMillis() - data.expire_time * 1000 < 0) {
                        tv_count_down.startPost(orderBean)
                        // When the countdown finishes, it hides itself and the actions that are no
                        // longer allowed, without waiting for a rebind.
                        tv_count_down.setOnOrderCountListener {
                            tv_count_down.setGone()
                            tv_btn1.setGone()
                            tv_confirm_and_pay.setGone()
                        }
                        tv_count_down.show()
                        // A prepayment order offers cancel only when isPrepaymentFreeze() is true,
                        // while other orders always offer cancel until the deadline.
                        if (data.isPrepaymentType()) {
                            if (!data.isPrepaymentFreeze()) {//未冻结 不能取消
                                tv_btn1.setGone()
                            } else {
                                tv_btn1.show()
                            }
                        } else {
                            tv_btn1.show()
                        }
                        tv_confirm_and_pay.show()
                    } else {
                        tv_count_down.stopPost()
                        tv_count_down.setGone()
                        tv_btn1.setGone()
                        tv_btn2.setGone()
                    }
                    // The label is set even when the button is hidden, so a later show() displays
                    // the right text.
                    tv_btn1.text = getStringResource(R.string.cancel, mContext)
                }
                else -> {
                    tv_confirm_and_pay.setGone()
                    when (data.status) {
                        // Status 2 offers cancel and confirm (R.string.order_confirm) only before
                        // the deadline. After it, the countdown is stopped and everything is
                        // hidden.
                        2 -> {//待确认
                            tv_denial_reason.setGone()
                            tv_btn4.setGone()
                            if (System.currentTimeMillis() - data.expire_time * 1000 < 0) {//倒计时展示
                                tv_count_down.startPost(orderBean)
                                tv_count_down.setOnOrderCountListener {
                                    tv_count_down.setGone()
                                    tv_btn1.setGone()
                                    tv_btn2.setGone()
                                }
                                tv_count_down.show()
                                if (data.isPrepaymentType()) {
                                    if (!data.isPrepaymentFreeze()) {//未冻结 不能取消
                                        tv_btn1.setGone()
                                    } else {
                                        tv_btn1.show()
                                    }
                                } else {
                                    tv_btn1.show()
                                }
                                tv_btn2.show()
                            } else {
                                tv_count_down.stopPost()
                                tv_count_down.setGone()
                                tv_btn1.setGone()
                                tv_btn2.setGone()
                            }
                            tv_btn1.text = getStringResource(R.string.cancel, mContext)
                            tv_btn2.text = getStringResource(R.string.order_confirm, mContext)
                        }
                        3, 4 -> {
                            // 拒绝原因不为空时 展示
                            if (data.status == 3) {
                                if (data.refuse_txt.isNotEmpty())
                                    tv_denial_reason.show()
                                else tv_denial_reason.setGone()
                            } else tv_denial_reason.setGone()
                            // 删除订单
                            tv_btn1.text = getStringResource(R.string.order_delete, mContext)
                            tv_count_down.setGone()
                            // In this branch, delete is shown only when serv_type is exactly
                            // "prepayment".
                            if (data.serv_type == "prepayment")
                                tv_btn1.show()
                            tv_btn2.setGone()
                            tv_btn4.setGone()
                        }
                        5 -> {
                            tv_count_down.setGone()
                            tv_btn1.setGone()
                            tv_btn2.setGone()
                            tv_denial_reason.setGone()
                            tv_btn4.setGone()
                        }
                        // Status 10 shows only tv_btn4, and a tap on it sends code 7.
                        10 -> {
                            tv_count_down.setGone()
                            tv_btn1.setGone()
                            tv_btn2.setGone()
                            tv_denial_reason.setGone()
                            tv_btn4.show()
                        }
                        // Status 11 pairs delete with review, and a review tap sends code 4.
                        11 -> {
                            tv_count_down.setGone()
                            tv_denial_reason.setGone()
                            tv_btn1.text = getStringResource(R.string.order_delete, mContext)
                            tv_btn2.text = getStringResource(R.string.order_review, mContext)
                            tv_btn1.show()
                            tv_btn2.show()
                            tv_btn4.setGone()
                        }
                        else -> {
                            tv_count_down.setGone()
                            tv_btn1.setGone()
                            tv_btn2.setGone()
                            tv_denial_reason.setGone()
                            tv_btn4.setGone()
                        }
                    }
                }

            }
        }
        // If no entry from SwitchAccountUtils.getAllSwitchList() has a uid equal to the order's
        // pid, the buttons and the denial link are hidden whatever the status. The countdown and
        // confirm-and-pay keep the state set above.
        if (SwitchAccountUtils.getAllSwitchList().find { it.uid == orderBean.order_info.pid } == null) {
            tv_btn1.setGone()
            tv_btn2.setGone()
            tv_denial_reason.setGone()
            tv_btn4.setGone()
        }
        // The action is chosen by status at tap time. Statuses 3, 4 and 11 send delete code 3.
        // Status 2 opens the refusal dialog before the deadline and shows a timeout toast after
        // it. Other statuses do nothing.
        tv_btn1.setOnClickListener {

            when (data.status) {
                3, 4, 11 -> block(3, data, "")
                2 -> {
                    // The deadline is checked again because the item can stay on screen after the
                    // countdown has run out.
                    if (System.currentTimeMillis() - data.expire_time * 1000 < 0) {  //倒计时操作
                        launchRefuseDialog()
                    } else {
                        ToastUtils.showLong(R.string.flights_operation_timeout)
                    }
                }
                else -> {

                }
            }
        }
        // Status 2 sends confirm code 2 before the deadline and shows a timeout toast after it,
        // status 11 sends review code 4, and other statuses do nothing.
        tv_btn2.setOnClickListener {
            if (data.status == 2) {
                if (System.currentTimeMillis() - data.expire_time * 1000 < 0) {  //倒计时操作
                    block(2, data, "")
                } else {
                    ToastUtils.showLong(R.string.flights_operation_timeout)
                }
            } else if(data.status == 11) {
                block(4, data, "")
            }
        }
        // Sends refuse_txt along with code 6, so the receiver can show the reason.
        tv_denial_reason.setOnClickListener {
            block(6, data, data.refuse_txt)
        }
        tv_btn4.setOnClickListener {
            block(7, data, "")
        }
        // Sends code 8 regardless of status; the view is only visible in the can_pay 4 branch.
        tv_confirm_and_pay.setOnClickListener {
            block(8, data, "")
        }
        // Tapping the row opens LeServiceOrderDetailActivity with order_id converted to a string
        // and change_log_id.
        llt_item_main.setOnClickListener {
            LeServiceOrderDetailActivity.start(
                mContext, data.order_id.toString(), data.change_log_id
            )
        }
    }

    companion object
}
