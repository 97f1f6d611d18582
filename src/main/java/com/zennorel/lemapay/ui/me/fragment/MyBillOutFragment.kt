/*
 * Shows one bill view, billed or unbilled, as a header card fragment with a bill list fragment
 * below it. The list appears only after the header reports its month data. onActivityCreated reads
 * the arguments that newInstance stored, registers for EventBus, and adds a
 * CommonCardMonthFragment with this fragment as its callback. That header calls getCardMonthData,
 * which stores the model, builds a MyBillListFragment from the repayment list that matches the
 * current currency, and passes the month to MyBillMainActivity. BillDataEvent switches between the
 * list and the empty layout, and the host activity pushes currency and filter changes through the
 * listener methods.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseUnMvpFragment
import com.zennorel.lemapay.ui.me.MyBillMainActivity
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.wealth.event.BillDataEvent
import com.zennorel.lemapay.ui.wealth.fragment.CommonCardMonthFragment
import com.zennorel.lemapay.ui.wealth.model.CardMonthModel
import com.zennorel.lemapay.util.EventBusCompat
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyBillOutFragment : LemaPayBaseUnMvpFragment(),
        CommonCardMonthFragment.OnBillBackDataCallback,
        OnRefreshListener, MyBillMainActivity.BillTypeChangeListener,
        MyBillMainActivity.RepayBtnListener {

    companion object {
        /**
         * A null currencyType is stored as the settlement code, so the fragment always finds an
         * int under bill_currency_type.
         */
        fun newInstance(billOutFlag: Boolean = true, month: String = "",
                        isEnableFirstTag: Boolean = false,
                        isHistoryBill: Boolean = false,
                        currencyType: Int? = BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType)
                : MyBillOutFragment {
            val args = Bundle()
            args.putBoolean("bill_out_boolean", billOutFlag)
            args.putBoolean("isEnableFirstTag", isEnableFirstTag)
            args.putBoolean("isHistoryBill", isHistoryBill)
            args.putString("bill_my_month", month)
            args.putInt("bill_currency_type",
                    currencyType ?: BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType)
            val billMonthFragment = MyBillOutFragment()
            billMonthFragment.arguments = args
            return billMonthFragment
        }
    }

    /**
     * Each view is looked up on first access and then cached, so the first access must happen
     * while the fragment's view exists.
     */
    private val refreshLayout by lazy { view?.findViewById<View>(R.id.refresh_layout) as SmartRefreshBridgeLayout }
    private val mLlyWater by lazy { view?.findViewById<View>(R.id.llt_running_water) as LinearLayout }
    private val mFltBill by lazy { view?.findViewById<View>(R.id.fragment_bill) as FrameLayout }
    private val mVNotData by lazy { view?.findViewById<View>(R.id.empty_layout) as View }
    private var commonCardFragment: CommonCardMonthFragment? = null
    private var billListFragment: MyBillListFragment? = null
    private var cardMonthModel: CardMonthModel? = null
    private var billOutFlag = true
    private var month = ""
    private var billType = ""
    private var currencyType = BillCurrencyTypeModel.SETTLEMENT_TYPE
    /**
     * A tabType of 0 forces the empty layout, and onBillDataEvent then ignores the event's
     * notEmpty flag.
     */
    private var tabType = 1

    override fun getLayoutResource(): Int = R.layout.fragment_bill_out

    fun setTabType(type: Int) {
        this.tabType = type
        if (this.tabType == 0) {
            refreshLayout.setGone()
            mVNotData.show()
        } else {
            refreshLayout.show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        // Saved state takes priority over arguments, but onSaveInstanceState saves only
        // bill_out_boolean. So after a restore, month finds no saved value and falls back to the
        // argument.
        billOutFlag =
                savedInstanceState?.getBoolean("bill_out_boolean") ?: (arguments?.getBoolean("bill_out_boolean")
                        ?: billOutFlag)
        month = savedInstanceState?.getString("bill_my_month") ?: (arguments?.getString("bill_my_month")
                ?: month)
        billType = if (billOutFlag) "bill" else "unbill"
        var originRepaymentList = cardMonthModel?.originRepaymentList
        // Elvis binds tighter than ==, so a missing argument counts as the settlement code. Any
        // code other than settlement maps to ORIGINAL_TYPE.
        currencyType = if ((arguments?.getInt("bill_currency_type",
                        BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType))
                        ?: BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType == BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType) {
            BillCurrencyTypeModel.SETTLEMENT_TYPE
        } else {
            BillCurrencyTypeModel.ORIGINAL_TYPE
        }
        // The !! requires arguments to be set, as newInstance does.
        val isEnableFirstTag = arguments?.getBoolean("isEnableFirstTag", false)!!
        val isHistoryBill = arguments?.getBoolean("isHistoryBill", false)!!
        commonCardFragment = CommonCardMonthFragment.newInstance(billType, month,
                isEnableFirstTag, isHistoryBill,
                currencyType.billCurrencyType).apply {
            setOnBillBackDataCallback(this@MyBillOutFragment)
        }
        // commitAllowingStateLoss lets the header be placed even after the activity has saved its
        // state.
        commonCardFragment?.let {
            //设置头部卡片标记
            childFragmentManager.beginTransaction().replace(R.id.fragment_header, it).commitAllowingStateLoss()
        }
        // Pull-to-refresh only asks the header to reload. The spinner is stopped later in
        // getCardMonthData when the header returns data.
        refreshLayout.setOnRefreshListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBillDataEvent(event: BillDataEvent) {
        // Both the billed and unbilled instances receive every event. Matching on billType and the
        // currency code makes each instance react only to its own data.
        if (event.getBillType() == billType && event.getType() == currencyType.billCurrencyType) {
            if (tabType == 0) {
                refreshLayout.setGone()
                mVNotData.show()
            } else {
                // A true notEmpty shows the list and its container and hides the empty layout. A
                // false value does the opposite.
                mLlyWater.setVisible(event.getNotEmpty())
                mFltBill.setVisible(event.getNotEmpty())
                mVNotData.setVisible(!event.getNotEmpty())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in onActivityCreated, so a recreated view does not
        // register twice.
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        if (commonCardFragment?.isAdded == true) {
            commonCardFragment?.reloadData()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("bill_out_boolean", billOutFlag)
    }

    /**
     * 通知home,已出账的月份信息
     */
    private fun notifyMainActivity(index: Int, date: String) {
        // Index 0 reports the billed tab and 1 the unbilled tab. Hosts other than
        // MyBillMainActivity get no update.
        if (activity is MyBillMainActivity) {
            (activity as MyBillMainActivity).updateMonth(index, date)
        }
    }

    override fun onSwitchRefresh() {
        commonCardFragment?.onSwitchRefresh()
    }

    /**
     * The filter is forwarded only once the header is attached.
     */
    override fun applyCardFilter(index: Int, type: String, isOrigin: Boolean) {
        if (commonCardFragment?.isAdded == true) {
            commonCardFragment?.setRepayEnabled(index, type, isOrigin)
        }
    }

    /**
     * Switching currency reuses the cached model instead of fetching again. The list is refilled
     * with either the original or the settlement repayment list for the new currency.
     */
    override fun setBillCurrencyType(billCurrencyType: BillCurrencyTypeModel) {
        this.currencyType = billCurrencyType
        if (commonCardFragment?.isAdded == true) {
            commonCardFragment?.setBillCurrencyType(billCurrencyType)
        }
        if (billListFragment?.isAdded == true) {
            (if (currencyType == BillCurrencyTypeModel.ORIGINAL_TYPE) cardMonthModel?.originRepaymentList
            else cardMonthModel?.repaymentList)?.let {
                billListFragment?.updateItems(it, month, billType)
            }
            billListFragment?.setCurrencyType(billCurrencyType)
        }
    }

    fun getCardMonthModel(): CardMonthModel? = cardMonthModel

    override fun getCardMonthData(model: CardMonthModel) {
        // This ends the spinner that onRefresh started.
        refreshLayout.finishRefresh()
        cardMonthModel = model
        // If the model carries no month, the current year-month is used.
        month = cardMonthModel?.params?.month ?: DateTimeUtil.getFormatYearMonth(System.currentTimeMillis())
        // This is null when the chosen repayment list is null. The transaction then commits
        // without replacing anything, so an earlier list stays on screen.
        billListFragment =
                if (currencyType == BillCurrencyTypeModel.SETTLEMENT_TYPE) cardMonthModel?.repaymentList?.let {
                    MyBillListFragment.newInstance(it, month, billType, currencyType.billCurrencyType)
                }
                else cardMonthModel?.originRepaymentList?.let {
                    MyBillListFragment.newInstance(it, month, billType, currencyType.billCurrencyType)
                }
        val transaction = childFragmentManager.beginTransaction()
        billListFragment?.let { transaction.replace(R.id.fragment_bill, it) }
        transaction.commitAllowingStateLoss()
        // Year-month text split on the hyphen gives two parts, and only the second part, the
        // month, is sent. Text without a hyphen sends nothing.
        val strings = month.split("-")
        if (strings.size > 1) {
            notifyMainActivity(if (billOutFlag) 0 else 1, strings[1])
        }
    }
}
