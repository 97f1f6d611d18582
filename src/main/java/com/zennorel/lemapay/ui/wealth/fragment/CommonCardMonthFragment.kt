/*
 * Shows one month's card bill: it reads its settings from the fragment arguments, asks the
 * presenter for either a default bill or the bill for a given type and month, and renders the
 * result in showCardMonth. showCardMonth stores the model, derives "bill" or "unbill" from its
 * type, and sets the repay button, title colour and tips. It also posts a BillDataEvent and fills
 * the adapter with the currency rows for the chosen currency type. The currency list is cut to
 * four rows behind an expand checkbox, and the host MyBillMainActivity is told about the account
 * and page state. Repayment events from the EventBus and host refreshes reload the bill along the
 * same path.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setLeftDrawableRes
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.LemaPayBaseMvpFragment
import com.zennorel.lemapay.ui.home.event.NotifyEvent
import com.zennorel.lemapay.ui.home.event.RepaymentEvent
import com.zennorel.lemapay.ui.me.BillMonthActivity
import com.zennorel.lemapay.ui.me.MyBillMainActivity
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.wealth.adapter.BillOutAdapter
import com.zennorel.lemapay.ui.wealth.contract.BillCardMonthContract
import com.zennorel.lemapay.ui.wealth.contract.impl.BillCardMonthPresenterImpl
import com.zennorel.lemapay.ui.wealth.event.BillDataEvent
import com.zennorel.lemapay.ui.wealth.helper.WealthHelper
import com.zennorel.lemapay.ui.wealth.model.CardMonthModel
import com.zennorel.lemapay.ui.wealth.model.MyCurrencyBillItemModel
import com.zennorel.lemapay.util.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Needs arguments from newInstance, because initView dereferences them with !!. The view-bound
 * properties only work between view creation and destruction.
 */
class CommonCardMonthFragment :
    LemaPayBaseMvpFragment<BillCardMonthContract.View, BillCardMonthContract.Presenter>(),
    BillCardMonthContract.View {

    /**
     * Stays null until the first showCardMonth; until then setBillCurrencyType returns before
     * touching the list.
     */
    private var cardMonthModel: CardMonthModel? = null
    /**
     * Set only through setRepayEnabled; read by showCardMonth for unbilled repay visibility and
     * passed to the host's updatePage.
     */
    private var repayEnabled = false
    /**
     * Starts from the "isEnableFirstTag" argument and is cleared after the first NotifyEvent, so
     * that event fires at most once per fragment instance.
     */
    private var firstTagEnabled = false
    private var historyBill = false // 账单页面是本月还是历史月份 默认本月

    /**
     * Optional listener told about every model that reaches showCardMonth, after the adapter has
     * been refilled.
     */
    private var billBackDataCallback: OnBillBackDataCallback? = null

    interface OnBillBackDataCallback {
        fun getCardMonthData(cardMonthData: CardMonthModel)
    }

    companion object {
        /**
         * The Bundle keys here must match the ones initView reads back; currencyType is compared
         * against the settlement index.
         */
        fun newInstance(
            billType: String,
            month: String,
            isFirstTagEnabled: Boolean,
            isHistoryBill: Boolean,
            currencyType: Int
        ): CommonCardMonthFragment {

            val fragment = CommonCardMonthFragment()
            val args = Bundle()
            args.putString("bill_my_type", billType)
            args.putString("bill_my_month", month)
            args.putBoolean("isEnableFirstTag", isFirstTagEnabled)
            args.putBoolean("isHistoryBill", isHistoryBill)
            args.putInt("bill_currency_type", currencyType)
            fragment.arguments = args
            return fragment
        }
    }

    override var mPresenter: BillCardMonthContract.Presenter = BillCardMonthPresenterImpl()

    /**
     * These lookups run on every access against the current view. Accessing one before the
     * view exists fails the cast on null.
     */
    private val recyclerView: RecyclerView
        get() = view?.findViewById<View>(R.id.recycler_view) as RecyclerView
    private val tvFooter: CheckBox
        get() = view?.findViewById<View>(R.id.tv_footer) as CheckBox
    private val billTitle: TextView
        get() = view?.findViewById<View>(R.id.bill_title) as TextView
    private val tvDay: TextView
        get() = view?.findViewById<View>(R.id.tv_day) as TextView
    private val tvBillTips: TextView
        get() = view?.findViewById<View>(R.id.tv_bill_tips) as TextView
    private val tvBillTotal: TextView
        get() = view?.findViewById<View>(R.id.tv_bill_total) as TextView
    private val tvOutBill: TextView
        get() = view?.findViewById<View>(R.id.tv_out_bill) as TextView
    private val tvRepay: TextView
        get() = view?.findViewById<View>(R.id.tv_repay) as TextView

    private val cvContent: CardView
        get() = view?.findViewById<View>(R.id.cv_content) as CardView
    private val cvNotBill: View
        get() = view?.findViewById<View>(R.id.cv_not_bill) as View

    // our bill currency type default is settlement
    private var billCurrencyType: BillCurrencyTypeModel = BillCurrencyTypeModel.SETTLEMENT_TYPE
    private var billType: String = "" // unbill or bill
    private var billMonth: String = ""

    /**
     * Created on first access in initView, after billType and historyBill have been read from the
     * arguments; later type changes go through setBillType.
     */
    private val mBillOutAdapter: BillOutAdapter by lazy {
        BillOutAdapter(billType, historyBill)
    }
    /**
     * Full list for the current currency type; the adapter shows only its first four entries
     * unless the footer is checked.
     */
    private var currencyBillItems: List<MyCurrencyBillItemModel> = mutableListOf()

    override fun getLayoutResource(): Int = R.layout.fragment_bill_month_card

    /**
     * Order matters: initView reads the arguments and attaches the adapter before initListener
     * wires the views, and initData starts loading only after both.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        EventBusCompat.registerSubscriber(this)
        billMonth = arguments?.getString("bill_my_month", "") ?: ""
        // Throws if the fragment has no arguments, so creation through newInstance is a
        // precondition.
        firstTagEnabled = arguments!!.getBoolean("isEnableFirstTag", false)
        billType = arguments?.getString("bill_my_type", "") ?: ""
        historyBill = arguments?.getBoolean("isHistoryBill", false)!!
        // Any index other than the settlement one maps to ORIGINAL_TYPE, so an unknown value is
        // shown as original currency.
        val billIndex = arguments?.getInt(
            "bill_currency_type",
            BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType
        ) ?: BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType
        billCurrencyType =
            if (billIndex == BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType) {
                BillCurrencyTypeModel.SETTLEMENT_TYPE
            } else {
                BillCurrencyTypeModel.ORIGINAL_TYPE
            }
        mBillOutAdapter.setHistoryBill(historyBill)
        updateBillView(billType)
        recyclerView.adapter = mBillOutAdapter
        recyclerView.setLinearLayoutWithDivider(context)
        // Position i indexes the adapter's current rows; rows exist only after showCardMonth has
        // set cardMonthModel, which the !! relies on.
        mBillOutAdapter.setOnItemClickListener { _, _, i ->
            val currencyBillItem = mBillOutAdapter.data[i]
            BillMonthActivity.start(
                mContext,
                cardMonthModel!!.params!!.month,
                currencyBillItem.currency_code,
                currencyBillItem.amount,
                currencyBillItem.refund_amount,
                currencyBillItem.repay_amount,
                currencyBillItem.sub_bill_tips
            )
        }
    }

    private fun initListener() {
        // Checking appends the rows from index four onward, e.g. with seven items rows 4–6 follow
        // the first four. Unchecking rebuilds from the model through setBillCurrencyType, which
        // cuts back to four rows.
        tvFooter.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mBillOutAdapter.addData(currencyBillItems.subList(4, currencyBillItems.size))
                tvFooter.setText(R.string.order_collapse)
            } else {
                setBillCurrencyType(billCurrencyType)
                tvFooter.setText(R.string.expand_all_currency_accounts)
            }
        }
        tvRepay.setOnClickListener {
            // Repayment needs both the accepted authority and runIfNetworkConnected to pass. The
            // currency comes from the host, so nothing happens under any other activity.
            if (AuthorityUtil.getInstance().hasAcceptAuthority()) {
                activity?.runIfNetworkConnected(false) {
                    if (activity is MyBillMainActivity) {
                        WealthHelper.getInstance().getBackMoneyData(
                            requireActivity(),
                            (activity as MyBillMainActivity).getCurrency(),
                            billCurrencyType.billCurrencyType
                        )
                    }
                }
            }
        }
        // The tips dialog opens only when the loaded model has non-empty bill_tips; before any
        // data arrives a tap does nothing.
        billTitle.setOnClickListener {
            if ((cardMonthModel?.params != null)
                    && (cardMonthModel?.params?.bill_tips?.isNotEmpty() == true)
            ) {
                showDialog(cardMonthModel?.params?.bill_tips!!)
            }
        }
    }

    private fun isOriginalType(billCurrencyType: Int): Boolean {
        return billCurrencyType == BillCurrencyTypeModel.ORIGINAL_TYPE.billCurrencyType
    }

    /**
     * Copies the list so later toggles slice this copy, and shows the footer only for more than
     * four entries. For example, 4 items are shown whole with no footer, while 5 show four plus
     * the footer.
     */
    private fun updateCurrencyItems(currencyBillItems: List<MyCurrencyBillItemModel>) {
        this.currencyBillItems = currencyBillItems.toMutableList()
        tvFooter.setVisible(this.currencyBillItems.size > 4)
        if (this.currencyBillItems.size > 4) {
            mBillOutAdapter.replaceData(this.currencyBillItems.subList(0, 4))
        } else {
            mBillOutAdapter.replaceData(this.currencyBillItems)
        }
    }

    private fun initData() {
        loadBillData()
    }

    // 未指定账单类型时加载默认账单
    private fun loadBillData() {
        // Used by initData, reloadData, onSwitchRefresh and onRepaymentEvent alike; an empty type
        // calls getBillBackData, any other type calls getBillDetail.
        if (billType.isEmpty()) {
            mPresenter.getBillBackData()
        } else {
            mPresenter.getBillDetail(billType, billMonth)
        }
    }

    private fun isBillType(billType: String): Boolean {
        return billType == "bill"
    }

    /**
     * Tip text follows the bill type. History months hide the out-bill view and show the total,
     * while the current month does the opposite.
     */
    private fun updateBillView(billType: String) {
        if (billType == "bill") {
            tvBillTips.text = R.string.bill_in_day.getStringResource(context)
        } else {
            tvBillTips.text = R.string.bill_day.getStringResource(context)
        }
        if (historyBill) {
            tvOutBill.setGone()
            tvBillTotal.show()
        } else {
            tvOutBill.show()
            tvBillTotal.setGone()
        }
    }

    override fun onBillPaidOff() {
        Log.d("bill_log", "账单已还清")
    }

    /**
     * Any reported error closes the host activity after the base handling.
     */
    override fun showError(error: String?) {
        super.showError(error)
        activity?.finish()
    }

    override fun showErrorMessage(errorMessage: String) {

    }

    // status 与 type 暂未参与判断
    fun setRepayEnabled(status: Int, type: String, enabled: Boolean) {
        // The button is shown or hidden at once; the stored flag also gates the unbilled repay
        // button on the next showCardMonth.
        repayEnabled = enabled
        tvRepay.setVisible(repayEnabled)
    }

    /**
     * The type is stored even when no model is loaded yet, so the next showCardMonth uses it. The
     * list is refilled only once a model exists.
     */
    fun setBillCurrencyType(billCurrencyType: BillCurrencyTypeModel) {
        this.billCurrencyType = billCurrencyType
        when (billCurrencyType) {
            BillCurrencyTypeModel.ORIGINAL_TYPE -> {
                updateCurrencyItems(cardMonthModel?.originRepaymentList ?: return)
            }
            else -> {
                updateCurrencyItems(cardMonthModel?.repaymentList ?: return)
            }
        }
    }


    fun setOnBillBackDataCallback(onBillBackDataCallback: OnBillBackDataCallback) {
        billBackDataCallback = onBillBackDataCallback
    }

    /**
     * Every load lands here, and each call recomputes all derived view state from the new model.
     */
    override fun showCardMonth(cardMonth: CardMonthModel) {
        cardMonthModel = cardMonth
        if ((activity is MyBillMainActivity) && (cardMonthModel!!.id.isNotEmpty())) {
            val myBillMainActivity = activity as MyBillMainActivity
            myBillMainActivity.setAccountId(cardMonthModel!!.id)
        }
        // 已出账单且有欠款时，只通知一次
        if ((cardMonth.type == 1) &&
            (cardMonth.billModel?.hasDue() == true) && firstTagEnabled
        ) {
            // Cleared before posting so a later reload with the same due bill doesn't post again.
            firstTagEnabled = false
            NotifyEvent.postEvent(-2)
        }

        // Type 0 means unbilled; every other value is treated as billed.
        billType = if (cardMonth.type == 0) {
            "unbill"
        } else {
            "bill"
        }
        mBillOutAdapter.setBillType(billType)
        updateBillView(billType)
        // showRepay ：是否显示【还款】按钮
        val showRepay: Boolean
        if (isBillType(billType)) {
            billTitle.text = cardMonth.bill_status
            if (cardMonth.params?.bill_tips?.isNotEmpty() == true) {
                billTitle.setLeftDrawableRes(R.drawable.ic_recharge_tip)
            }
            tvRepay.text = R.string.le_back_money.getStringResource(context)
            // Sub-status "-1" or "-2" gives one colour and "1" or "2" another; anything else,
            // including null, falls to the third.
            val statusColor = when (cardMonth.params?.sub_status) {
                "-1", "-2" -> R.color.color_f05521.getColor()
                "1", "2" -> R.color.color_00b386.getColor()
                else -> R.color.color_2086f9.getColor()
            }
            billTitle.setTextColor(statusColor)
            // Billed months offer repayment whenever status is "-1"; unbilled ones also need
            // repayEnabled to be true.
            showRepay = (cardMonth.params?.status == "-1")
        } else {
            billTitle.text = ""
            tvRepay.text = R.string.btn_advance_repay.getStringResource(context)
            showRepay =
                (repayEnabled && cardMonth.params?.status == "-1")
        }
        tvRepay.setVisible(showRepay)

        // For billed months, a list holding one entry whose amount is "0" counts as empty. For
        // example, [amount "0"] gives false, while two entries give true. Unbilled months need
        // only a non-empty list.
        val hasValue =
            if (isOriginalType(billCurrencyType.billCurrencyType)) {
                if (!isBillType(billType)) {
                    cardMonth.originRepaymentList.isNotEmpty()
                } else {
                    (cardMonth.originRepaymentList.isNotEmpty()).and((cardMonth.originRepaymentList.size != 1) || (cardMonth.originRepaymentList.last().amount != "0"))
                }
            } else {
                if (isBillType(billType)) {
                    (cardMonth.repaymentList.isNotEmpty()).and((cardMonth.repaymentList.size != 1) || (cardMonth.repaymentList.last().amount != "0"))
                } else {
                    cardMonth.repaymentList.isNotEmpty()
                }
            }
        BillDataEvent.post(billType, hasValue, billCurrencyType.billCurrencyType)
        tvDay.text = cardMonth.bill_day

        // Refills the adapter from the list matching the current currency type, resetting it to
        // the first four rows.
        setBillCurrencyType(billCurrencyType)
        billBackDataCallback?.getCardMonthData(cardMonth)

        // 已出账单：status 为 "0" 时显示无账单提示，否则显示账单内容
        if (billType == "bill") {
            cvNotBill.setVisible(cardMonth.params?.status == "0")
            cvContent.setVisible(cardMonth.params?.status != "0")
        }

        // 通知页面更新状态
        if (activity is MyBillMainActivity) {
            // The host's updatePage runs after a 500 ms delay, using the currency type, bill type
            // and repayEnabled as they are at that moment.
            delayFunc(500L) {
                (activity as MyBillMainActivity).updatePage(
                    billCurrencyType.billCurrencyType,
                    billType,
                    repayEnabled
                )
            }
        }
    }


    fun reloadData() {
        loadBillData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView; the subscription lasts until the fragment
        // itself is destroyed, not just its view.
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSwitchRefresh() {
        loadBillData()
    }

    /**
     * Delivered on the main thread, so loadBillData and the later view updates run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRepaymentEvent(event: RepaymentEvent) {
        loadBillData()
    }


    /**
     * The tips text is shown as the dialog title, with a single button that dismisses it.
     */
    fun showDialog(billTips: String) {
        alertDialog {
            setTitle(billTips)
            positiveButton(R.string.common_i_see) {
                dismiss()
            }
            show()
        }
    }
}
