/*
 * Shows the details of an order to be paid on behalf of another user, and lets the user move on to
 * confirming that payment. initView reads the order id, nickname, remark and payer uid from the
 * launching intent into infoBuilder. initData then asks the presenter for the order detail using
 * that id, so initView must run first. When the presenter calls back showOrderDetail, the model is
 * stored and header, divider, body and footer sections are stacked into a vlayout DelegateAdapter.
 * The pay button does nothing until that model exists.
 */
package com.zennorel.lemapay.ui.pay

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.home.holder.SimpleDividerAdapter
import com.zennorel.lemapay.ui.me.adapter.OrderDetailBodyAdapter
import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel
import com.zennorel.lemapay.ui.pay.adapter.PayAnotherFooterAdapter
import com.zennorel.lemapay.ui.pay.adapter.PayAnotherHeaderAdapter
import com.zennorel.lemapay.ui.pay.contract.PayAnotherInfoConstract
import com.zennorel.lemapay.ui.pay.contract.impl.PayAnotherInfoImpl
import java.util.LinkedList

/**
 * 付款给别人界面
 */
class PayAnotherInfoActivity : BaseMvpActivity<PayAnotherInfoConstract.View, PayAnotherInfoConstract.Presenter>(), PayAnotherInfoConstract.View {

    /**
     * Null until showOrderDetail runs, so a pay click before the detail loads is ignored by the
     * null-safe let.
     */
    var orderDetailModel: O2oOrderDetailModel? = null
        private set

    override var mPresenter: PayAnotherInfoConstract.Presenter = PayAnotherInfoImpl()

    private val vLayoutManager: VirtualLayoutManager by lazy {
        VirtualLayoutManager(this)
    }
    private val mRecyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Shared section list handed to delegateAdapter; showOrderDetail appends to it and re-sets it.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

    companion object {
        class Builder {
            var orderId: String = ""
                private set
            var remark: String = ""
                private set
            var transferUserNickname: String = ""
                private set
            var payerUid: String = ""
                private set

            /**
             * Fills this builder in place and returns it for chaining; any missing key leaves that
             * field as an empty string through the default.
             */
            fun fromBundle(bundle: Bundle): Builder {
                orderId = bundle.getString("EXTRA_ORDER_ID", "")
                transferUserNickname = bundle.getString("extra_transfer_user_nickname", "")
                remark = bundle.getString("extra_remark", "")
                payerUid = bundle.getString("extra_payer_uid", "")
                return this
            }
        }
    }

    /**
     * Filled once in initView, then reused for the request id, the title, the header remark and
     * the confirm screen.
     */
    val infoBuilder = Builder()

    private fun initData() {
        mPresenter.requestOrderDetail(infoBuilder.orderId)
    }

    private fun initView() {

        // The !! throws if the activity was started without extras; this must come before the
        // title and initData because both read the builder's fields.
        infoBuilder.fromBundle(intent.extras!!)


        title = getFormattedString(R.string.pay_another_info_title, this, infoBuilder.transferUserNickname)

        findViewById<Button>(R.id.btn_pay).setOnClickListener {
            orderDetailModel?.let {
                // Navigation happens only when AuthorityUtil reports pay authority; otherwise the
                // click has no effect here.
                if (AuthorityUtil.getInstance().hasPayAuthority()) {
                    PayAnotherConfirmActivity.startFromOrder(this, infoBuilder, it)
                }
            }
        }

        mRecyclerView.layoutManager = vLayoutManager
        mRecyclerView.setRecycledViewPool(recycledViewPool)
        // Keeps up to 20 recycled views of view type 0 in the pool attached above.
        recycledViewPool.setMaxRecycledViews(0, 20)
        delegateAdapter = DelegateAdapter(vLayoutManager, false)
        mRecyclerView.adapter = delegateAdapter
        // Registers the still-empty list, so nothing is drawn until the order detail arrives.
        delegateAdapter?.setAdapters(adapters)
    }

    /**
     * Retrying repeats the detail request with the same order id from the bundle.
     */
    override fun onRetryClick() {
        initData()
    }

    override fun getLayoutResource(): Int = R.layout.activity_pay_another_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun showOrderDetail(model: O2oOrderDetailModel) {
        orderDetailModel = model
        adapters.add(PayAnotherHeaderAdapter(this, model, infoBuilder.remark))
        adapters.add(SimpleDividerAdapter(this, R.color.gray_border, 0.5F.toPixelSize()))
        adapters.add(OrderDetailBodyAdapter(this, model))
        adapters.add(PayAnotherFooterAdapter(this))
        // The list is set again and then notified so the four newly appended sections are laid out
        // and bound.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()

    }

    /**
     * Any RESULT_OK closes this screen, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            finish()
        }
    }

}
