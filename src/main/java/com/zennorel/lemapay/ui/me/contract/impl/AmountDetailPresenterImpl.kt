/*
 * Fetches one amount application by bill id, turns it into an AmountBean of labelled rows for the
 * detail screen, and hands that bean to the attached view. A second call cancels an application.
 * In getAmountDetail the map step sits before applyNetworkSchedulers in the Rx chain, so the rows
 * are built as part of the request and the view only receives the finished bean. Both calls
 * register through addSubscription and reach the view only through the nullable mView, so nothing
 * is delivered while mView is null.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import android.content.Context
import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.AmountDetailContract
import com.zennorel.lemapay.ui.me.model.AmountBean
import com.zennorel.lemapay.ui.me.model.AmountInfoModel

class AmountDetailPresenterImpl : BaseMvpPresenterImpl<AmountDetailContract.View>(), AmountDetailContract.Presenter {

    override fun getAmountDetail(context: Context, bill_id: String, isAudit: Boolean, tmp_pid: String) {
        // The loading shown here is cleared by unloading on success. On error it is cleared only
        // inside the handleHttpError block.
        mView?.loading()
        addSubscription(ApiManager.lemapPayService
                .getAmountDetail(bill_id, tmp_pid)
                .map {
                    val apply = it.data.apply
                    // Only status 1 takes display_real_amount as the headline amount. Every other
                    // status, including values the when below ignores, takes display_apply_amount.
                    // For example, status -1 shows the applied amount.
                    var money = if (apply.status == 1) {
                        apply.display_real_amount
                    } else {
                        apply.display_apply_amount
                    }
                    // hashMap and hashMapReview are appended to in the order of the add calls
                    // below, so moving a call changes the row order inside the bean.
                    val bean = AmountBean(apply.status, money, apply.uid, apply.bill_id)
                    if (isAudit) {
                        // In audit mode the first row shows the parent account as name(code). A
                        // parent code of 42, for example, yields "name(42)".
                        bean.hashMap.add(AmountInfoModel(getStringResource(R.string.audit_account, context), "" + apply.parent_name + "(" + apply.parent_code + ")"))
                    }
                    // This is the section-header row shape: an empty value, flags true and false,
                    // and a black color. The review section below starts with the same shape.
                    bean.hashMap.add(AmountInfoModel(getStringResource(R.string.application_information, context), "", true, false, R.color.black))
                    bean.hashMap.add(AmountInfoModel(getStringResource(R.string.application_quota, context), apply.display_apply_amount))
                    if (isAudit) {
                        bean.hashMap.add(AmountInfoModel(getStringResource(R.string.apply_name, context), apply.member_name))
                        bean.hashMap.add(AmountInfoModel(getStringResource(R.string.application_account, context), apply.apply_name_text, false, true, 0))
                    }
                    bean.hashMap.add(AmountInfoModel(getStringResource(R.string.adjust_reasion, context), apply.reasson))
                    bean.hashMap.add(AmountInfoModel(getStringResource(R.string.apply_time, context), apply.display_addtime))
                    bean.hashMap.add(AmountInfoModel(getStringResource(R.string.requisition_number, context), apply.bill_id))
                    // Review rows depend on status. Status -1 and 1 get a header, reviewer and
                    // review time. Status -1 adds reject_reason only when it is non-empty, and
                    // status 1 adds opt_remark only when it is neither null nor empty. Status -2
                    // and 0 get rows only outside audit mode. Any other status leaves
                    // hashMapReview empty.
                    when (apply.status) {
                        -1 -> {
                            bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.review_info, context), "", true, false, R.color.black))
                            if (apply.reject_reason.isNotEmpty()) {
                                bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.reject_reason, context), apply.reject_reason))
                            }
                            bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.reviewer, context), apply.admin_name))
                            bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.review_time, context), apply.display_audit_time))
                            // In every branch that has it, the accept-person row is added only
                            // when not in audit mode.
                            if (!isAudit) {
                                bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.order_accept_person, context), apply.agent_text))
                            }
                        }
                        1 -> {
                            bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.review_info, context), "", true, false, R.color.black))
                            bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.reviewer, context), apply.admin_name))
                            bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.review_time, context), apply.display_audit_time))
                            if (!isAudit) {
                                bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.order_accept_person, context), apply.agent_text))
                            }
                            if (!apply.opt_remark.isNullOrEmpty()) {
                                bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.order_accept_sys_remark, context), apply.opt_remark))
                            }
                        }
                        -2, 0 -> {
                            if (!isAudit) {
                                bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.review_info, context), "", true, false, R.color.black))
                                bean.hashMapReview.add(AmountInfoModel(getStringResource(R.string.order_accept_person, context), apply.agent_text))
                            }
                        }
                    }
                    return@map bean
                }
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // The bean's moneytext and uid are passed to the view as separate arguments
                    // alongside the bean.
                    mView?.getAmountDetailSuccess(it, it.moneytext, it.uid)
                    mView?.unloading()
                }) {
                    // The message and unloading run only when handleHttpError invokes this block.
                    it.handleHttpError {
                        mView?.showMessage(it.message)
                        mView?.unloading()
                    }
                })
    }


    /**
     * Unlike getAmountDetail, this shows no loading and sends errors straight to showError without
     * handleHttpError.
     */
    override fun cancelApply(bill_id: String) {
        addSubscription(ApiManager.lemapPayService
                .cancelApply(bill_id)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.cancelApplySuccess(it)
                }) {
                    mView?.showError(it.message)
                })
    }


}
