/*
 * Shows one recharge bill's details as a refreshable list of stacked adapters, and lets the user
 * query it again, report a missing record, or submit the recharge again. onCreate takes the bill
 * id from saved state or the launch intent and asks the presenter to load it. showRechargeDetail
 * rebuilds every section on each load. The review callbacks reload the bill and post
 * RechargeReviewEvent. getRechargeAmountSuccess depends on detailModel from an earlier
 * showRechargeDetail, copies its fields into a ReChargeSubmitModel and opens
 * RechargeMemberNextActivity.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.business.mvp.ImgsPreviewActivity
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.AutoNullifyPromptDialog
import com.zennorel.lemapay.ui.home.holder.SimpleDividerAdapter
import com.zennorel.lemapay.ui.wealth.adapter.RechargeBottomBtnAdapter
import com.zennorel.lemapay.ui.wealth.adapter.RechargeDetailAdapter
import com.zennorel.lemapay.ui.wealth.adapter.RechargeHeaderAdapter
import com.zennorel.lemapay.ui.wealth.adapter.RechargeSuccessBottomAdapter
import com.zennorel.lemapay.ui.wealth.contract.RechargeDetailContract
import com.zennorel.lemapay.ui.wealth.contract.impl.RechargeDetailImpl
import com.zennorel.lemapay.ui.wealth.event.RechargeReviewEvent
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel
import com.zennorel.lemapay.ui.wealth.model.RechargeDetailBean
import com.zennorel.lemapay.ui.wealth.model.RechargeDetailModel
import com.zennorel.lemapay.ui.wealth.widget.InputFailReasonDialog
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@LayoutRes(layout = R.layout.recharge_detail_activity_layout)
class RechargeDetailActivity : BaseVLayoutActivity<RechargeDetailContract.View, RechargeDetailContract.Presenter> (), RechargeDetailContract.View, OnRefreshListener {

    /**
     * Pull-to-refresh on this layout calls onRefresh, which reloads the same bill.
     */
    private val refreshLayout: SmartRefreshBridgeLayout by bind(R.id.refresh_layout)

    override var mPresenter: RechargeDetailContract.Presenter = RechargeDetailImpl()

    /**
     * Stays empty until onCreate sets it; every reload reuses it.
     */
    private var billId: String = ""

    /**
     * Only built when the loaded bill has status 0.
     */
    private var bottomBtnAdapter: RechargeBottomBtnAdapter? = null

    /**
     * Used as the review-success path: it shows a toast, reloads this bill, then posts the update
     * event.
     */
    override fun showEmptyLayout() {
        ToastUtils.showShort(getStringResource(R.string.str_recharge_review_success, this))
        mPresenter.saveRechargeDetail(this, billId)

        // 发送更新充值记录事件
        RechargeReviewEvent.post()
    }

    /**
     * Shows the message in a prompt dialog with an empty second text and a callback that does
     * nothing.
     */
    override fun getRechargeAmountFail(requestType: Int, msg: String) {
        AutoNullifyPromptDialog(context, msg, "", {}).show()
    }

    /**
     * Holds the most recent bean and stays null until the first showRechargeDetail, so the !!
     * reads in getRechargeAmountSuccess throw if it runs before that.
     */
    private var detailModel:RechargeDetailModel? = null

    override fun showRechargeDetail(model: RechargeDetailBean) {

        // The same method serves the first load, so the spinner is stopped only when a
        // pull-to-refresh started this load.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }

        // Both lists are cleared so that a reload replaces the sections instead of adding them a
        // second time.
        adapters.clear()
        delegateAdapter?.clear()

        detailModel = model.bean

        // headInfo must not be null, or !! throws.
        val headAdapter = RechargeHeaderAdapter(this, model.headInfo!!)  // headInfo详情页头部
        val detailAdapter = RechargeDetailAdapter(this, model.hashMap) // hashMap详情页
        adapters.add(headAdapter)
        adapters.add(detailAdapter)

        // When pay_type is 5, the gray dividers and the button block are left out; for any other
        // pay_type a 10dp gray divider follows the details.
        if (detailModel!!.pay_type != 5) {
            adapters.add(SimpleDividerAdapter(this, R.color.gray_border, 10f.toPixelSize()))
        }

        // The success section with certificate preview is shown only when isRechargeSuccess is
        // true and pay_type is not 5; for example, success with pay_type 5 falls through to the
        // hashMapReview list.
        if (detailModel!!.isRechargeSuccess && detailModel!!.pay_type != 5) { // 充值成功，后台确认后的详情页底部展示
            val bottomAdapter = RechargeSuccessBottomAdapter(this, detailModel!!, {
                // An empty certificate value opens no preview.
                if (detailModel!!.cw_certificate.isNotEmpty()) {
                    ImgsPreviewActivity.launch(this, detailModel!!.cw_certificate)
                }
            })
            adapters.add(bottomAdapter)
        } else {
            val reviewAdapter = RechargeDetailAdapter(this, model.hashMapReview)
            adapters.add(reviewAdapter)
        }

        // Only status 0 gets the three actions: reload the bill, enter a reason when the record
        // can't be found, or fetch the amount to submit again.
        if (detailModel!!.status == 0) {
            val isKf:Boolean = detailModel!!.is_kf == 1  // 是否为客服
            bottomBtnAdapter = RechargeBottomBtnAdapter(this, isKf, { // 重新查询
                mPresenter.getRechargeDetail(detailModel!!.bill_id)
            }, { // 查询不到充值记录

                val inputFailReasonDialog = InputFailReasonDialog(this, {

                    // The reason typed in the dialog is sent together with the bill's id.
                    mPresenter.queryRechargeRecord(detailModel!!.bill_id, it)
                })

                inputFailReasonDialog.show()

            }, { // 重新提交充值信息
                // Uses request type 0; the answer arrives in getRechargeAmountSuccess or
                // getRechargeAmountFail.
                mPresenter.getRechargeAmount(0)
            })

            // For pay_type 5 the button adapter is still created but never added to the list.
            if (detailModel!!.pay_type != 5) {
                adapters.add(SimpleDividerAdapter(this, R.color.gray_border, 10f.toPixelSize()))
                adapters.add(bottomBtnAdapter!!)
            }

        }

        // The adapter is set on the RecyclerView again after every rebuild.
        delegateAdapter?.setAdapters(adapters)
        mRecyclerView.adapter = delegateAdapter
    }

    override fun getRechargeAmountSuccess(requestType: Int, rechargeAmountModel: RechargeAmountModel) {
        val uid = detailModel!!.uid
        val code = detailModel!!.code
        val nickname = detailModel!!.nickname
        val avatar = detailModel!!.avatar
        val color = detailModel!!.color
        val first_name = detailModel!!.first_name
        val bill_id = detailModel!!.bill_id

        val currency_code = detailModel!!.apply_currency_code
        val min_amount = detailModel!!.apply_amount
        // The bill's apply_currency_code and apply_amount fill the currency and minimum-amount
        // slots; the received rechargeAmountModel is not read.
        val model = ReChargeSubmitModel(uid, code, nickname, avatar, color, first_name, bill_id, currency_code, "", min_amount)

        RechargeMemberNextActivity.start(this, model)
    }

    companion object {

        /**
         * The "bill_id" extra put here is what onCreate reads when there is no saved state.
         */
        fun start(context: Context, bill_id: String) {

            val intent = Intent(context, RechargeDetailActivity::class.java)
            intent.putExtra("bill_id", bill_id)
            context.startActivity(intent)

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        refreshLayout.setOnRefreshListener(this)

        // A saved "bill_id" takes priority; otherwise the value comes from the launch intent.
        billId = savedInstanceState?.getString("bill_id")?: intent.getStringExtra("bill_id")

        mPresenter.saveRechargeDetail(this, billId)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        mPresenter.saveRechargeDetail(this, billId)
    }

    // 复核充值记录回调
    override fun showContentLayout() {
        // Repeats the reload and event post of showEmptyLayout, but without the toast.
        mPresenter.saveRechargeDetail(this, billId)

        // 发送更新充值记录事件
        RechargeReviewEvent.post()
    }

    /**
     * If an error message arrives during a pull-to-refresh, finishRefresh(false) ends the spinner
     * in its failed state.
     */
    override fun showMessage(message: String) {
        super.showMessage(message)
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false)
        }
    }
}
