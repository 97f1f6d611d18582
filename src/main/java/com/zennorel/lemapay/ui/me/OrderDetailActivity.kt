/*
 * Shows one order's details and the actions allowed on it, with a presenter loading data for the
 * order id passed in the launching intent. onCreate sets up the RecyclerView and button listeners,
 * asks the presenter for the order, and registers this activity on the event bus. The presenter
 * answers through showOrderDetail or showOrderError. showOrderDetail rebuilds the stacked section
 * adapters from scratch and decides which buttons are visible. Button clicks open dialogs whose
 * confirmations call back into the presenter; the success callbacks swap button visibility, update
 * the cached model and post an OrderStateEvent, and a matching PaySuccessEvent triggers a reload.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.KAlertDialogBuilder
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.home.holder.SimpleDividerAdapter
import com.zennorel.lemapay.ui.home.weight.InputDoubtDialog
import com.zennorel.lemapay.ui.me.adapter.OrderDetailBodyAdapter
import com.zennorel.lemapay.ui.me.adapter.OrderDetailFooterAdapter
import com.zennorel.lemapay.ui.me.adapter.OrderDetailHeaderAdapter
import com.zennorel.lemapay.ui.me.adapter.OrderDetailInfoAdapter
import com.zennorel.lemapay.ui.me.contract.O2oOrderDetailContract
import com.zennorel.lemapay.ui.me.contract.impl.O2oOrderDetaiImpl
import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel
import com.zennorel.lemapay.ui.me.model.OrderLayoutModel
import com.zennorel.lemapay.ui.me.model.OrderStateEvent
import com.zennorel.lemapay.ui.pay.PayConfirmActivity
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.ToastUtils

import java.util.LinkedList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailActivity : BaseMvpActivity<O2oOrderDetailContract.View, O2oOrderDetailContract.Presenter>(), O2oOrderDetailContract.View,
    View.OnClickListener {


    companion object {

        /**
         * The order id travels under the "EXTRA_ORDER_ID" key, which mOrderId reads back lazily,
         * so both places must use the same key.
         */
        fun start(mContext: Context, orderId: String) {
            val intent = Intent(mContext, OrderDetailActivity::class.java)
            intent.putExtra("EXTRA_ORDER_ID", orderId)
            mContext.startActivity(intent)
        }
    }

    /**
     * 视图
     */
    private val mRecyclerView: RecyclerView by bind(R.id.recycler_view)
    private val mBtnPayNow: Button by bind(R.id.btn_pay_now)
    private val mBtnConfirmOrder: Button by bind(R.id.btn_confirm_order)
    private val mBtnDoubt: Button by bind(R.id.btn_doubt)
    private val mBtnCancelDoubt: Button by bind(R.id.btn_cancel_doubt)
    private val mLltMore: LinearLayout by bind(R.id.llt_more_operations)
    /**
     * RecycledViewPool
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * VirtualLayoutManager
     */
    private val vLayoutManager by lazy { VirtualLayoutManager(this) }
    /**
     * 委托适配器
     */
    private var delegateAdapter: DelegateAdapter? = null
    /**
     * Holds the section adapters in display order; showOrderDetail empties and refills it on each
     * load, and this same list instance is handed to delegateAdapter.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

    /**
     * 数据
     */
    val mOrderId by lazy { intent.getStringExtra("EXTRA_ORDER_ID") }
    /**
     * Holds the last model shown, for use by the pay and doubt handlers; it stays null until the
     * first successful load, and while it is null those handlers do nothing.
     */
    var orderDetailModel: O2oOrderDetailModel? = null
        private set
    override var mPresenter: O2oOrderDetailContract.Presenter = O2oOrderDetaiImpl()

    // 获取数据
    private fun initData() {
        // Runs on create, on retry and after a matching payment event; each result goes back
        // through showOrderDetail, which rebuilds the whole screen.
        mPresenter.loadOrderDetail(mOrderId)
    }


    /**
     * 初始化视图
     */
    private fun initView() {
        mRecyclerView.layoutManager = vLayoutManager
        mRecyclerView.setRecycledViewPool(recycledViewPool)
        // Lets the shared pool cache up to 20 views of view type 0.
        recycledViewPool.setMaxRecycledViews(0, 20)
        // 初始化DelegateAdapter
        delegateAdapter = DelegateAdapter(vLayoutManager, false)
        mRecyclerView.adapter = delegateAdapter

        // Binds the still-empty list so the RecyclerView has an adapter before any order data
        // arrives.
        delegateAdapter?.setAdapters(adapters)

        mBtnPayNow.setOnClickListener(this)
        mBtnConfirmOrder.setOnClickListener(this)
        mBtnDoubt.setOnClickListener(this)
        mBtnCancelDoubt.setOnClickListener(this)
    }

    /**
     * 确认完成成功
     */
    override fun onCommitSuccess(code: Int) {
        // Only the confirm button is hidden; the other buttons keep their state until the next
        // load.
        mBtnConfirmOrder.setGone()

        OrderStateEvent.post("my_uncommit")

    }

    /**
     * 刷新UI
     */
    override fun showOrderDetail(model: O2oOrderDetailModel) {
        // Both the delegate's adapters and the local list are emptied, so a reload replaces the
        // sections instead of appending duplicates.
        delegateAdapter?.clear()
        adapters.clear()

        // Every button starts hidden, and only the checks at the end of this method reveal the
        // ones that apply, so a reload never leaves a stale button showing.
        mBtnPayNow.setGone()
        mBtnConfirmOrder.setGone()
        mBtnDoubt.setGone()
        mBtnCancelDoubt.setGone()

        orderDetailModel = model

        // The sections are, in order: a divider 10.toPixelSize() tall, the header, a thinner
        // divider, the body, the footer, and then the info rows built below.
        val padding10 = 10.toPixelSize()
        adapters.add(SimpleDividerAdapter(this,R.color.gray_border,padding10))
        adapters.add(OrderDetailHeaderAdapter(this,model))

        val padding05 = 0.5f.toPixelSize()
        adapters.add(SimpleDividerAdapter(this,R.color.gray_border,padding05))
        adapters.add(OrderDetailBodyAdapter(this,model))
        adapters.add(OrderDetailFooterAdapter(this,model))

        // For example, pay_status 1, a non-empty appoint_name, an empty payable_name and
        // is_question 0 give six rows: id, status, pay type, paying agent requested "yes",
        // appointed agent and time.
        val list = mutableListOf<OrderLayoutModel>()
        list.add(OrderLayoutModel(getStringResource(R.string.order_id, this), model.order_info.order_id))
        list.add(OrderLayoutModel(getStringResource(R.string.order_status, this), model.order_info.status_str))
        // 支付状态为1时才显示付款方式
        if(model.order_info.pay_status == 1) {
            list.add(OrderLayoutModel(getStringResource(R.string.order_pay_type, this), model.order_info.pay_type_str))
        }
        // 是否需要代付
        if(!TextUtils.isEmpty(model.order_info.appoint_name)) {
            list.add(OrderLayoutModel(getStringResource(R.string.order_requset_paying_agent, this), getStringResource(R.string.common_yes, this)))
            // The actual payer row is added only when payable_name is non-empty, and it comes
            // before the appointed agent row.
            if(!TextUtils.isEmpty(model.order_info.payable_name))
                list.add(OrderLayoutModel(getStringResource(R.string.order_practical_paying_agent, this), model.order_info.payable_name))
            // 代付人
            list.add(OrderLayoutModel(getStringResource(R.string.order_appoint_paying_agent, this), model.order_info.appoint_name))
        }
        list.add(OrderLayoutModel(getStringResource(R.string.order_time, this), model.order_info.addtime))
        // 是否存疑
        if(model.order_info.is_question == 1) {
            list.add(OrderLayoutModel(getStringResource(R.string.order_doubt_status, this), getStringResource(R.string.common_yes, this)))
            list.add(OrderLayoutModel(getStringResource(R.string.order_doubt_time, this), model.order_info.question_time))
            list.add(OrderLayoutModel(getStringResource(R.string.order_doubt_count, this), model.order_info.question_counts))
            // The accepting person row is skipped when question_cs has no nickname.
            if(!TextUtils.isEmpty(model.order_info.question_cs.nickname))
                list.add(OrderLayoutModel(getStringResource(R.string.order_accept_person, this), model.order_info.question_cs.nickname))
        }
        adapters.add(OrderDetailInfoAdapter(this, list))
        // The adapters are registered again after the list is filled, and the full refresh redraws
        // every section.
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
        // 支付/确认按钮
        when (model.order_info.status) {
            -2, -1 -> {
                mBtnPayNow.show()
            }
            0 -> {
                mBtnConfirmOrder.show()
            }
        }
        // 存疑按钮状态
        if (model.order_info.is_can_question == 0) {
            mBtnDoubt.show()
        } else if (model.order_info.is_can_question == 1) {
            mBtnCancelDoubt.show()
        }
        // The string order_status is a different field from the integer status above; a value of
        // "4" hides the whole row of extra operations.
        if (model.order_info.order_status == "4") {
            mLltMore.setGone()
        } else {
            mLltMore.show()
        }
    }

    /**
     * 存疑成功
     */
    override fun onQuestionSuccess(code: Int) {
        // The cached is_question is updated and the buttons are swapped directly, without
        // reloading the order. Both doubt callbacks post the same "my_doubt" tag.
        orderDetailModel?.let {
            it.order_info.is_question = 1
            mBtnCancelDoubt.show()
            mBtnDoubt.setGone()

            OrderStateEvent.post("my_doubt")
        }

    }

    /**
     * 取消存疑成功
     */
    override fun onCancalQuestionSuccess(code: Int) {
        orderDetailModel?.let {
            it.order_info.is_question = 0
            mBtnDoubt.show()
            mBtnCancelDoubt.setGone()

            OrderStateEvent.post("my_doubt")
        }
    }

    /**
     * Code -10106 shows the message and closes the screen; any other code shows the error layout,
     * and onRetryClick below reloads from there.
     */
    override fun showOrderError(code: Int, msg: String) {
        if(code == -10106) {
            ToastUtils.showLong(msg)
            finish()
        } else {
            showErrorLayout()
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_o2o_order_detail

    override fun onClick(v: View) {
        // Without pay authority, every click on these buttons is ignored without any feedback.
        if(AuthorityUtil.getInstance().hasPayAuthority()){
            when (v.id) {
                R.id.btn_pay_now -> orderDetailModel?.let {
                    // With no appoint_name, the screen goes straight to payment. Otherwise a
                    // dialog offers self-payment, and the pay-by-another button is given no action
                    // here.
                    if (TextUtils.isEmpty(it.order_info.appoint_name))
                        PayConfirmActivity.startO2oOrderDetail(this@OrderDetailActivity, it)
                    else alertDialog(this) {
                        setTitle(R.string.order_is_requset_paying_agent)
                        positiveButton(R.string.order_pay_by_oneself) {
                            PayConfirmActivity.startO2oOrderDetail(this@OrderDetailActivity, orderDetailModel!!)
                        }
                        negativeButton(R.string.order_pay_by_another)
                        show()
                    }
                }
                // Confirming uses mOrderId from the intent, while the doubt actions use the order
                // id from the loaded model.
                R.id.btn_confirm_order ->
                    KAlertDialogBuilder(this).setTitle(R.string.dialog_confirm_order_message)
                        .negativeButton(R.string.common_cancel)
                        .positiveButton(R.string.common_confirm) {
                            mPresenter.orderCommit(mOrderId)
                        }.show()
                // The text entered in the dialog is passed to the presenter together with the
                // loaded order's id.
                R.id.btn_doubt -> InputDoubtDialog(this@OrderDetailActivity) { doubt ->
                    orderDetailModel?.let {
                        mPresenter.orderQuestion(it.order_info.order_id, doubt)
                    }
                }.show()
                R.id.btn_cancel_doubt ->
                    KAlertDialogBuilder(this).setTitle(R.string.dialog_cancel_doubt_message)
                        .negativeButton(R.string.common_cancel)
                        .positiveButton(R.string.common_confirm) {
                            orderDetailModel?.let {
                                mPresenter.orderCancalQuestion(it.order_info.order_id)
                            }
                        }.show()
            }
        }
    }

    /**
     * initView runs before initData so the adapter exists before any result arrives; the bus
     * subscription is removed again in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
        EventBusCompat.registerSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        // Only payment events of type 2 or 3 reload the order; all other types are ignored.
        // Delivery happens on the main thread.
        if (event.type == 2 || event.type == 3) {
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from calling into a destroyed activity.
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onRetryClick() {
        initData()
    }
}
