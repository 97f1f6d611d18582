/*
 * Shows one order on a VLayout page. onCreate reads the two ids from the intent and asks the
 * presenter for the detail, and each successful answer rebuilds the adapter list from scratch.
 * After a confirm or a refusal succeeds, the same load runs again with the stored ids, so the rows
 * are redrawn from the server's answer instead of being patched. Open it through start so the
 * extras carry the keys onCreate reads.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OrderBean
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderDetailAdapter
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderDetailHeadAdapter
import com.zennorel.lemapay.ui.leservice.contract.LeOrderDetailContract
import com.zennorel.lemapay.ui.leservice.contract.impl.LeOrderDetailImpl
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean

/**
 * 订单详情: one order (and one change of it) loaded by id; its head, then the rows the presenter
 * builds for its service type.
 */
@LayoutRes(layout = R.layout.activity_le_service_order_detail)
@Presenter(className = LeOrderDetailImpl::class)
class LeServiceOrderDetailActivity : BaseVLayoutActivity<LeOrderDetailContract.View, LeOrderDetailContract.Presenter>(), LeOrderDetailContract.View {

    /**
     * Kept so the reloads after confirming or refusing ask for the same order; an empty string
     * stands in when the extra is absent.
     */
    private var orderId = ""
    private var changeLogId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderId = intent.getStringExtra(ORDER_ID) ?: ""
        changeLogId = intent.getStringExtra(CHANGE_LOG_ID) ?: ""
        mPresenter.getOrdreInfoDetail(orderId, changeLogId)
    }

    /**
     * Both the plain list and the delegate adapter are cleared first; without this a reload would
     * stack a second head and body under the first.
     */
    override fun getOrdreInfoDetailSuccess(bean: OrderBean) {
        adapters.clear()
        delegateAdapter?.clear()
        // The head adapter is told whether serv_type is "flight"; its click callback does nothing
        // here.
        adapters.add(LeOrderDetailHeadAdapter(this, bean, bean.order_info.serv_type == "flight") { _, _ -> })
        // When mLtContent is null, only the head row is shown.
        bean.mLtContent?.let { adapters.add(LeOrderDetailAdapter(this, it)) }
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    /**
     * On failure the rows already shown stay as they are.
     */
    override fun getOrdreInfoDetailFail() {
    }

    override fun confirmOrderSuccess() {
        mPresenter.getOrdreInfoDetail(orderId, changeLogId)
    }

    override fun refuseOrderSuccess(status: Int) {
        mPresenter.getOrdreInfoDetail(orderId, changeLogId)
    }

    override fun confirmToPaySuccess(bean: ConfirmPayBean) {
    }

    override fun onConfirmToRefund(data: ConfirmPayBean) {
    }

    override fun onOrderConfirmAndPaySuccess(bean: ConfirmPayBean) {
    }

    companion object {
        private const val ORDER_ID = "order_id"
        private const val CHANGE_LOG_ID = "change_log_id"

        /**
         * changeLogId may be null; putExtra then stores null, and the elvis in onCreate turns it
         * into "".
         */
        fun start(context: Context, orderId: String, changeLogId: String? = "") {
            val intent = Intent(context, LeServiceOrderDetailActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            intent.putExtra(CHANGE_LOG_ID, changeLogId)
            context.startActivity(intent)
        }
    }
}
