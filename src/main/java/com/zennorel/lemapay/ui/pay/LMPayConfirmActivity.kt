/*
 * Shows a payment confirmation screen as a stack of vlayout delegate adapters inside one
 * RecyclerView, for one of three order kinds: a frozen pre-authorization, a Lebei withdrawal, or
 * an ordinary order query. The presenter calls showFrozenOrder, showLebeiOrder or showOrderQuery,
 * and each one clears the shared adapters list, refills it in screen order and hands it to the
 * DelegateAdapter. Each bottom adapter passes its PayAnimButton back. The button is stored for
 * getPayBtn and wired to a throttled click that asks the presenter to pay for the current payUid.
 * payUid, accountAndCode and switchAccount are shared state, seeded in initView and later replaced
 * by order data or the account picker. Reloading goes through setList, which is empty here and
 * open for subclasses.
 */
package com.zennorel.lemapay.ui.pay

import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.formatMoney
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.holder.SimpleDividerAdapter
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.PayTypeDialog
import com.zennorel.lemapay.ui.home.weight.PayTypeSortDialog
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.pay.adapter.PayConfirmBottomAdapter
import com.zennorel.lemapay.ui.pay.adapter.PayConfirmHeaderAdapter
import com.zennorel.lemapay.ui.pay.adapter.PayConfirmItemAdapter
import com.zennorel.lemapay.ui.pay.adapter.PayFrozenBottomAdapter
import com.zennorel.lemapay.ui.pay.adapter.PayLeBeiBottomAdapter
import com.zennorel.lemapay.ui.pay.adapter.PayLebeiBatchAdapter
import com.zennorel.lemapay.ui.pay.adapter.PayOrderConfirmBatchAdapter
import com.zennorel.lemapay.ui.pay.contract.LMPayContract
import com.zennorel.lemapay.ui.pay.contract.impl.LMPayImpl
import com.zennorel.lemapay.ui.pay.model.OrderFrozenModel
import com.zennorel.lemapay.ui.pay.model.OrderLebeiModel
import com.zennorel.lemapay.ui.pay.model.OrderQueryModel
import com.zennorel.lemapay.ui.pay.model.PayTypeInterface
import com.zennorel.lemapay.ui.pay.model.getTypeByKey
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.RechargeActivity
import com.zennorel.lemapay.ui.wealth.event.RechargSuccessEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.widget.PayAnimButton
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class LMPayConfirmActivity : BasePayActivity<JsonObject, LMPayContract.View, LMPayContract.Presenter>(), LMPayContract.View, PayTypeDialog.OnPayTypeChangeListener {

    private val vLayoutManager: VirtualLayoutManager by lazy { VirtualLayoutManager(this) }
    private val mRecyclerView: RecyclerView by bind(R.id.recycler_view)
    /**
     * One pool for all sections, so views are reused across the delegate adapters; initAdapter
     * lets view type 0 keep up to 20 of them.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    private var delegateAdapter: DelegateAdapter? = null
    private var payButton: PayAnimButton? = null

    private var payTypeItemAdapter: PayConfirmItemAdapter? = null
    private var bottomAdapter: PayConfirmBottomAdapter? = null
    private var switchAccount: SwitchAccountModel? = null
    private var payTypeSortDialog: PayTypeSortDialog? = null
    override var mPresenter: LMPayContract.Presenter = LMPayImpl()

    /**
     * Sections are rendered top to bottom in the order they are added to this list.
     */
    private val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
    private var payTypes: MutableList<PayTypeInterface> = mutableListOf()
    /**
     * Key of the selected pay type; onPayTypeChange reacts to keys 1, 2 and 3.
     */
    private var payType = 1
    /**
     * Starts empty, then comes from the switch account in initView and is later replaced by
     * current_pay_uid in showOrderQuery or by the account picker.
     */
    private var payUid = ""

    private var accountAndCode = ""
        set(value) {
            field = value
        }

    /**
     * Shared by clickable rows, which pass back their own label resource id. Either account row
     * opens the account list and reloads after a pick, and the pay type row opens the sort dialog
     * with the current payTypes.
     */
    private val payTypeClickCallback: (Int) -> Unit = { stringRes ->
        when (stringRes) {
            R.string.payment_account, R.string.pre_author_account -> {
                AccountListFragment.show(supportFragmentManager, 1, getString(R.string.choose_pay_account), false, switchAccount) {
                    updateAccount(it)
                    setList()
                }
            }
            R.string.pay_type -> {
                payTypeSortDialog?.setListData(payTypes)
                payTypeSortDialog?.show()
            }
        }
    }

    /**
     * Keeps the label, model and uid in step so the next pay click and row rebuild use the picked
     * account.
     */
    private fun updateAccount(model: SwitchAccountModel) {
        accountAndCode = model.accountAndCode
        switchAccount = model
        payUid = model.uid
    }

    private fun payClick(button: PayAnimButton) {
        // throttleFirst accepts one tap and drops further taps for 500 ms, so a double tap sends
        // one pay request. getPayUid is read at click time, so an account changed after binding is
        // still honoured.
        RxView.clicks(button).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            if (AuthorityUtil.getInstance().hasAuthority(1, getPayUid())){
                mPresenter.pay(getPayUid(), true)
            }
        }
    }

    /**
     * Can run more than once: showOrderQuery calls it again, which builds a new DelegateAdapter
     * and replaces the RecyclerView's adapter.
     */
    private fun initAdapter() {
        mRecyclerView.layoutManager = vLayoutManager
        mRecyclerView.setRecycledViewPool(recycledViewPool)
        recycledViewPool.setMaxRecycledViews(0, 20)

        delegateAdapter = DelegateAdapter(vLayoutManager, false)

        mRecyclerView.adapter = delegateAdapter
    }

    protected fun getPayUid(): String {
        return payUid
    }

    override fun showFrozenOrder(order: OrderFrozenModel) {
        setTitle(R.string.pre_authorization.getStringResource(this))
        // Both the delegate adapter and the local list are emptied so sections from an earlier
        // order are not shown again.
        delegateAdapter?.clear()
        adapters.clear()
        adapters.add(PayConfirmHeaderAdapter(this, order.sub_title, order.display_amount.formatMoney()))
        adapters.add(PayConfirmItemAdapter(this, R.string.order_info, info = order.subject))


        // A payer named by the order overrides the label, and an empty name keeps the current
        // account's label.
        if (order.pay_member_name.isNotEmpty()) {
            accountAndCode = order.pay_member_name
        }
        if (SwitchAccountUtils.hasMoreAccount()) {
            // The row appears only when more than one account exists, and it is clickable only
            // when the order does not already fix the payer.
            adapters.add(PayConfirmItemAdapter(this, R.string.pre_author_account, block = if (order.pay_member_name.isEmpty()) payTypeClickCallback else null, info = accountAndCode))
        }
        // The bottom adapter supplies its button once it is created; storing it lets getPayBtn and
        // onPayTypeChange change its state.
        adapters.add(PayFrozenBottomAdapter(this, order, payUid) { button ->
            payButton = button
            payClick(button)
        })

        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun showLebeiOrder(order: OrderLebeiModel) {
        this.setTitle(R.string.le_service_le_withdraw.getStringResource(this))
        delegateAdapter?.clear()
        adapters.clear()
        // Fixed white spacers above and below the batch amount block.
        adapters.add(SimpleDividerAdapter(this, R.color.white, 30.toPixelSize()))
        adapters.add(PayLebeiBatchAdapter(this, order.amounts))
        adapters.add(SimpleDividerAdapter(this, R.color.white, 25.toPixelSize()))
        adapters.add(PayConfirmItemAdapter(this, R.string.order_info, info = order.subject))
        adapters.add(PayConfirmItemAdapter(this, R.string.withdraw_account, info = order.pay_member_name))
        adapters.add(PayLeBeiBottomAdapter(this, order, payUid) { button ->
            payButton = button
            payClick(button)
        })
        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun showOrderQuery(queryModel: OrderQueryModel) {
        delegateAdapter?.clear()
        adapters.clear()
        // Rebuilds the layout manager binding and the DelegateAdapter before new sections are
        // added.
        initAdapter()
        payTypes.clear()
        payUid = queryModel.current_pay_uid
        var usablePayType = false
        // Only the first usable type is marked selected, but every type is kept. For example, with
        // [A unusable, B usable, C usable] only B is flagged, and C's existing flag is left as it
        // is.
        queryModel.pay_types.forEach {
            if (!usablePayType && it.isTypeUsable()) {
                it.isTypeSelect = true
                usablePayType = true
            }
            payTypes.add(it)
        }
        val selectType = queryModel.getFirstUsedPayType()

        // 是否有汇总拆分支付
        if (queryModel.isBatchOrder() && queryModel.amount_data.size > 1) {
            // A batch order with more than one amount entry shows split amounts: without a
            // discount they share one header, and with a discount the batch adapter lists them,
            // followed by the receiver row.
            if (!queryModel.hasDiscount()) {
                val sb = SpannableStringBuilder()
                // Three amounts give "a\nb\nc": a newline goes between entries but not after the
                // last one.
                for ((index, data) in queryModel.amount_data.withIndex()) {
                    sb.append(data.pay_amount.formatMoney())
                    if (index != queryModel.amount_data.size - 1) {
                        sb.append("\n")
                    }
                }
                adapters.add(PayConfirmHeaderAdapter(this, hintText = R.string.amount_payable.getStringResource(this), amount = sb, discountAmount = "", discountTip = queryModel.discount_tip))
            } else {
                adapters.add(PayOrderConfirmBatchAdapter(this, queryModel.amount_data))
                adapters.add(SimpleDividerAdapter(this, R.color.gray_bg, 20.toPixelSize()))
                adapters.add(PayConfirmItemAdapter(this, R.string.reveiver, info = queryModel.shop_name))
            }

        } else {// 不是汇总支付
            val firstOrder = queryModel.getFirstOrder()
            // With a discount, the header shows the remaining surplus_pay_amount and a row below
            // keeps the full pay_amount.
            if (queryModel.hasDiscount()) {
                adapters.add(PayConfirmHeaderAdapter(this, hintText = R.string.remaining_amount_due.getStringResource(this), amount = firstOrder.surplus_pay_amount.formatMoney(), discountAmount = firstOrder.subsidy_amount, discountTip = queryModel.discount_tip))
                adapters.add(PayConfirmItemAdapter(this, R.string.amount_payable, info = firstOrder.pay_amount))
            } else {
                adapters.add(PayConfirmHeaderAdapter(this, hintText = R.string.amount_payable.getStringResource(this), amount = firstOrder.pay_amount.formatMoney(), discountAmount = firstOrder.subsidy_amount, discountTip = queryModel.discount_tip))
            }
            adapters.add(PayConfirmItemAdapter(this, R.string.reveiver, info = queryModel.shop_name))
            adapters.add(PayConfirmItemAdapter(this, R.string.order_info, info = queryModel.subject))


        }
        if (queryModel.pay_member_name.isNotEmpty()) {
            accountAndCode = queryModel.pay_member_name
        }
        // The account row is clickable only when the order leaves the payer open and there are
        // several accounts to choose from.
        if (queryModel.pay_member_name.isEmpty() && SwitchAccountUtils.hasMoreAccount()) {
            adapters.add(PayConfirmItemAdapter(this, R.string.payment_account, block = payTypeClickCallback, info = accountAndCode))
        } else {
            adapters.add(PayConfirmItemAdapter(this, R.string.payment_account, info = accountAndCode))
        }

        // Without a selectable type, no pay type row is added and payType keeps its earlier value.
        if (selectType != null) {
            payType = selectType.pay_type
            // The row opens the sort dialog only when there is more than one type to pick from.
            payTypeItemAdapter = PayConfirmItemAdapter(this, R.string.pay_type, block = if (payTypes.size > 1) payTypeClickCallback else null, info = selectType.label)
            adapters.add(payTypeItemAdapter!!)
        }

        // The first callback opens recharge in the order's recharge currency for the current uid.
        // A later RechargSuccessEvent then triggers setList.
        bottomAdapter = PayConfirmBottomAdapter(this, queryModel, selectType, {
            RechargeActivity.start(this, CurrencyModel("", queryModel.recharge_currency_code), getPayUid())
        }, { button ->
            payButton = button
            payClick(button)
        })
        adapters.add(bottomAdapter!!)

        delegateAdapter?.setAdapters(adapters)
        delegateAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_lm_pay_confirm
    }

    override fun getPayBtn(): PayAnimButton? {
        return payButton
    }

    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<JsonObject>>? {
        return null
    }

    /**
     * Resolves the switch account for the logged-in tcpUid and falls back to the current payUid
     * and label when none is found.
     */
    fun initView() {
        val currentAccount = UserManager.instance.tcpUid
        switchAccount = SwitchAccountUtils.getChangeAccount(currentAccount)
        payUid = switchAccount?.uid ?: payUid
        LogUtils.d("devuser", "payPid=$payUid")

        accountAndCode = switchAccount?.accountAndCode ?: accountAndCode


        // Unless the chosen key is 3, the chosen type becomes the only selected one, and key 3
        // leaves the flags unchanged. Both paths then report the change as a click.
        payTypeSortDialog = PayTypeSortDialog(this, {
            // 复位全部选择状态
            if (3 != it.getTypeKey()) {
                payTypes.forEach { type -> type.isTypeSelect = type.getTypeKey() == it.getTypeKey() }
            }
            onPayTypeChange(it.getTypeKey(), true)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteStatus()
        // Registered here and unregistered in onDestroy, so events stop reaching the activity once
        // it is destroyed.
        EventBusCompat.registerSubscriber(this)
        initView()
        initAdapter()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onPaySuccess(result: ResultBean<JsonObject>) {

    }

    /**
     * The row label and bottom adapter use the type looked up by key; a key not in payTypes gives
     * an empty label and a null type. Keys 2 and 3 re-enable the pay button, while key 1 leaves it
     * unchanged.
     */
    override fun onPayTypeChange(type: Int, isClick: Boolean?) {
        payType = type
        payTypeItemAdapter?.setInfo(payTypes.getTypeByKey(payType)?.getKeyTypeText() ?: "")
        bottomAdapter?.setPayType(payTypes.getTypeByKey(payType))
        if (type == 1) {
            R.string.le_wallet.getStringResource(this)

        } else if (type == 2) {
            R.string.lebei.getStringResource(this)
            getPayBtn()?.isEnabled = true

        } else if (type == 3) {
            if (!isClick!!) {
                R.string.pay_another_title.getStringResource(this)
            }
            getPayBtn()?.isEnabled = true

        }
    }

    /**
     * Delivered on the main thread, so the reload triggered by a finished recharge runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargSuccessEvent(event: RechargSuccessEvent) {
        setList()
    }

    override fun onRetryClick() {
        setList()
    }

    /**
     * Called after an account pick, a recharge success and a retry; it does nothing unless a
     * subclass overrides it.
     */
    protected open fun setList() {
    }

    fun getPayTypeSortDialog(): PayTypeSortDialog? = payTypeSortDialog
    protected fun getPayType(): Int = payType
    fun getSwitchAccount(): SwitchAccountModel? = switchAccount
}
