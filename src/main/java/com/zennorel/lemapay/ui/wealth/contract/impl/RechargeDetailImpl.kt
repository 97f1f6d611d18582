/*
 * Drives the recharge detail screen by turning server responses into view callbacks. Each method
 * makes one call on ApiManager.lemapPayService, passes the resulting subscription to
 * addSubscription, and reports back through mView; when mView is null, every callback is skipped.
 * getRechargeDetail and queryRechargeRecord only switch layouts. getRechargeAmount hands its type
 * argument back with the result. saveRechargeDetail builds a RechargeDetailBean of labelled rows
 * and a header in a map step placed before applyNetworkSchedulers. Methods that call loading()
 * call unloading() on both their success and error paths.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import android.content.Context
import android.text.TextUtils
import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.wealth.contract.RechargeDetailContract
import com.zennorel.lemapay.ui.wealth.model.RechargeDetailBean
import com.zennorel.lemapay.ui.wealth.model.RechargeHeadInfo
import com.zennorel.lemapay.ui.wealth.model.RechargeInfo

class RechargeDetailImpl : BaseMvpPresenterImpl<RechargeDetailContract.View>(), RechargeDetailContract.Presenter {
    /**
     * Calls handleKfOrder with bill_id. A positive data.state shows the empty layout, so state 1
     * leads to showEmptyLayout, while 0 or -1 leaves the view untouched. HTTP errors are routed
     * through handleHttpError to showError.
     */
    override fun getRechargeDetail(bill_id: String) {
        addSubscription(ApiManager.lemapPayService.handleKfOrder(bill_id)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    when {
                        it.data.state > 0 -> {
                            mView?.showEmptyLayout()
                        }
                        else -> {
                            // The labelled return leaves only the success lambda;
                            // getRechargeDetail itself has already returned by the time the
                            // response arrives.
                            return@subscribe
                        }
                    }
                }) {it.handleHttpError {
                        mView?.showError(it.message)
                    }
                })
    }

    /**
     * Despite the name, this calls rejectKf. showContentLayout fires only when the returned state is
     * positive, and any other state is dropped silently.
     */
    override fun queryRechargeRecord(bill_id: String,reason: String){
        addSubscription(ApiManager.lemapPayService.rejectKf(bill_id,reason)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    when {
                        it.data.state > 0 -> mView?.showContentLayout()
                        else -> {
                            return@subscribe
                        }
                    }
                }) {it.handleHttpError {
                    mView?.showError(it.message)
                }
                })
    }

    /**
     * The request carries no arguments. type is never sent to the server; it is only echoed back
     * to the view so the view can tell which caller the answer belongs to.
     */
    override fun getRechargeAmount(type:Int) {
        mView?.loading()
        addSubscription(ApiManager.lemapPayService.checkRechargeAmount()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.unloading()
                    mView?.getRechargeAmountSuccess(type,it.data)
                }) {it.handleHttpError {
                    mView?.unloading()
                    // An error code of -1 goes to getRechargeAmountFail along with type. Every
                    // other code falls back to the generic showError.
                    when(it.code){
                        -1->mView?.getRechargeAmountFail(type,it.message)
                        else -> mView?.showError(it.message)
                    }
                }
                })




    }

    /**
     * Fetches the detail with getRechargeDetail and builds the display model inside map; nothing
     * is stored here. Rows are appended to hashMap (main section) and hashMapReview (review
     * section) in the order they should appear.
     */
    override fun saveRechargeDetail(context: Context, bill_id: String) {
        mView?.loading()
        addSubscription(ApiManager.lemapPayService.getRechargeDetail(bill_id)
                .map {
                    val bean = it.data
                    val rechargeBean = RechargeDetailBean()
                    rechargeBean.bean = bean
                    // Section title row: its value is empty and it takes the extra arguments true,
                    // false and R.color.black, which only the title rows in this method pass.
                    rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.str_recharge_info, context), "", true, false, R.color.black))
                    rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.str_recharge_order, context), bean.bill_id))
                    // Starts as str_hui_wang, and only pay_type 1 to 4 replaces it. For example,
                    // pay_type 3 gives str_ali_pay, while pay_type 5 or any unlisted value keeps
                    // the default.
                    var strRechargeType = getStringResource(R.string.str_hui_wang, context)
                    when (bean.pay_type) {
                        1 -> strRechargeType = getStringResource(R.string.cash, context)
                        2 -> strRechargeType = getStringResource(R.string.str_bank_card_transfer, context)
                        3 -> strRechargeType = getStringResource(R.string.str_ali_pay, context)
                        4 -> strRechargeType = getStringResource(R.string.str_we_chat, context)
                    }
                    // There are two similar rows. str_recharge_type shows the server's
                    // recharge_from_text, and label_recharge_type shows the locally mapped
                    // strRechargeType.
                    rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.str_recharge_type, context), bean.recharge_from_text))
                    rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.label_recharge_type, context), strRechargeType))
                    // For example, nickname "abc" and code "42" display as "abc(42)".
                    rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.recharge_account, context), "${bean.nickname}(${bean.code})"))
                    // The fund, rate, cost and time rows appear only when isRechargeSuccess holds.
                    // TextUtils.isEmpty treats both null and "" as empty, so missing optional
                    // values leave their rows out.
                    if (bean.isRechargeSuccess) {
                        if (!TextUtils.isEmpty(bean.use_amount))
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.used_fund_tip, context), bean.use_amount))
                        if (!TextUtils.isEmpty(bean.use_fixed_text)) {
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.num_custom_exchange_rate_tips, context), bean.use_fixed_text))
                        }

                        if (!TextUtils.isEmpty(bean.rate)) {
                            //汇率
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.exchange_rate_tip, context), bean.rate))
                        }

                        // pay_type 5 always adds the cost under hui_wang_pay, even when cost is
                        // empty. Other pay types add it under str_recharge_cost only when it is
                        // non-empty.
                        if (bean.pay_type == 5) {
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.hui_wang_pay, context), bean.cost))
                        } else if (!TextUtils.isEmpty(bean.cost)) {
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.str_recharge_cost, context), bean.cost))
                        }

                        // VIP recharges show the applied amount with its currency (apply_amount
                        // "100" and apply_currency_code "USD" give "100 USD") and the apply time,
                        // plus the recharge time only for pay_type 5. Non-VIP recharges show the
                        // recharge time alone.
                        if (bean.isRechargeVip) {
                            if (!TextUtils.isEmpty(bean.apply_amount)) {
                                rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.apply_for_recharge_amount_tip, context), "${bean.apply_amount} ${bean.apply_currency_code}"))
                            }
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.apply_time, context), bean.add_time))
                            if (bean.pay_type == 5) {
                                rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.str_recharge_time, context), bean.recharge_time))
                            }
                        } else {
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.str_recharge_time, context), bean.recharge_time))
                        }
                    }
                    // Declared without a value, so Kotlin requires every branch that reaches the
                    // assignment below to set it. The unknown-status branch returns early instead.
                    val rechargeHeadInfo: RechargeHeadInfo
                    // status 1 builds the header from amount and currency_code with the success
                    // icon. -2, -1 and 0 use apply_amount and apply_currency_code with the cancel,
                    // reject and review icons, and each of these three also appends an apply time
                    // row.
                    when (bean.status) {
                        1 -> {
                            //充值成功逻辑
                            rechargeHeadInfo = RechargeHeadInfo(R.drawable.recharge_success, getStringResource(R.string.str_recharge_success, context),
                                    bean.amount, getStringResource(R.string.recharge_money, context), bean.currency_code)
                        }
                        -2 -> {
                            rechargeHeadInfo = RechargeHeadInfo(R.drawable.recharge_cancel, getStringResource(R.string.cancel_apply, context),
                                    bean.apply_amount, getStringResource(R.string.apply_for_recharge_amount_tip, context), bean.apply_currency_code)
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.apply_time, context), bean.add_time))

                            rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.str_recharge_review_info, context), "", true, false, R.color.black))
                            // A cancelled order shows the recharge_wait text where a reviewer name
                            // would go.
                            rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.order_accept_person, context), getStringResource(R.string.recharge_wait, context)))
                            if (!TextUtils.isEmpty(bean.cw_remark))
                                rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.str_recharge_remark, context), bean.cw_remark))
                        }
                        -1 -> {
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.apply_time, context), bean.add_time))
                            rechargeHeadInfo = RechargeHeadInfo(R.drawable.recharge_reject, getStringResource(R.string.str_recharge_fail, context),
                                    bean.apply_amount, getStringResource(R.string.apply_for_recharge_amount_tip, context), bean.apply_currency_code)

                            rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.review_info, context), "", true, false, R.color.black))
                            //客服接单人

                            rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.order_accept_person, context), bean.cw_name))
                            if (!TextUtils.isEmpty(bean.kf_accept_time))
                                rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.str_recharge_review_time, context), bean.kf_accept_time))

                            // The completion time row is skipped only when recharge_time is
                            // exactly the string "0". An empty recharge_time still produces a row.
                            if (bean.recharge_time != "0")
                                rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.str_recharge_commlete_time, context), bean.recharge_time))

                            if (!TextUtils.isEmpty(bean.cw_remark))
                                rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.str_recharge_remark, context), bean.cw_remark))
                        }
                        0 -> {
                            rechargeBean.hashMap.add(RechargeInfo(getStringResource(R.string.apply_time, context), bean.add_time))
                            rechargeHeadInfo = RechargeHeadInfo(R.drawable.recharge_apply, getStringResource(R.string.le_status_review, context),
                                    bean.apply_amount, getStringResource(R.string.apply_for_recharge_amount_tip, context), bean.apply_currency_code)

                            // For pay_type 5, a pending order gets no review section at all.
                            if (bean.pay_type != 5) {
                                rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.str_recharge_review_info, context), "", true, false, R.color.black))
                                // flow_status 0 shows the waiting text as the accept person. Any
                                // other flow_status shows cw_name and, when present,
                                // kf_accept_time.
                                if (bean.flow_status == 0) {
                                    rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.order_accept_person, context), getStringResource(R.string.recharge_wait, context)))
                                } else {
                                    rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.order_accept_person, context), bean.cw_name))
                                    if (!TextUtils.isEmpty(bean.kf_accept_time))
                                        rechargeBean.hashMapReview.add(RechargeInfo(getStringResource(R.string.str_recharge_review_time, context), bean.kf_accept_time))
                                }
                            }
                        }
                        else -> {
                            // unknown status: head info stays unset
                            return@map rechargeBean
                        }
                    }
                    rechargeBean.headInfo = rechargeHeadInfo
                    // The lambda's last expression is the value the map step emits to the
                    // subscriber.
                    rechargeBean
                }
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // The detail is shown before loading ends. Errors here go to showMessage
                    // rather than the showError used by the other methods.
                    mView?.showRechargeDetail(it)
                    mView?.unloading()
                }) { it.handleHttpError{
                    mView?.showMessage(it.message)
                    mView?.unloading()

                } })
    }
}
