/*
 * Shows one card's repayment bill items, fed either by a CardMonthModel passed in the arguments or
 * by presenter calls. onActivityCreated reads the arguments written by newInstance and wires up
 * the list and footer. loadCardMonth then picks the source: with a bill type it asks for that
 * bill, otherwise it uses the passed model or asks for the card by uid and currency. showCardMonth
 * sets the adapter's type and currency, keeps the list to six items and hands the model to the
 * host callback. The host changes state through setBillCurrencyType and updateUid, each of which
 * fetches again.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.toPixelSize
import com.zennorel.core.util.SpaceItemDecoration
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.mvp.LemaPayBaseMvpFragment
import com.zennorel.lemapay.ui.home.event.NotifyEvent
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.wealth.RepayMainActivity
import com.zennorel.lemapay.ui.wealth.adapter.RepayCommonCardAdapter
import com.zennorel.lemapay.ui.wealth.contract.RepayCommonCardContract
import com.zennorel.lemapay.ui.wealth.contract.impl.RepayCommonCardPresenterImpl
import com.zennorel.lemapay.ui.wealth.model.CardMonthModel
import com.zennorel.lemapay.ui.wealth.model.MyCurrencyBillItemModel

class RepayCommonCardFragment : LemaPayBaseMvpFragment<RepayCommonCardContract.View, RepayCommonCardContract.Presenter>(), RepayCommonCardContract.View {

    override var mPresenter: RepayCommonCardContract.Presenter = RepayCommonCardPresenterImpl()
    /**
     * Looked up from the current view in onActivityCreated; reading before then throws.
     */
    private lateinit var tvFooter: TextView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * The constructor gets billType, billCurrencyType and billStatus as they are on first access,
     * which happens after the arguments are read; later changes reach the adapter only through
     * setType and onSelected.
     */
    private val repayCommonCardAdapter by lazy {
        RepayCommonCardAdapter(billType, billCurrencyType, billStatus)
    }

    private var billType = ""
    private var billMonth = ""
    /**
     * Holds the full list from the last showRepayList, while the adapter may show only the first
     * six.
     */
    private var billItems: MutableList<MyCurrencyBillItemModel> = mutableListOf()

    private var billCurrencyType = BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType
    private var billStatus = 0

    /**
     * Read once when the fragment is built; only updateUid replaces it.
     */
    private var uid = AccountUtils.getTcpId()
    private var selectedIndex = 0

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun getSelectedIndex(): Int = selectedIndex

    /**
     * Comes from the arguments and is cleared once the event is posted, so -2 goes out once until
     * onActivityCreated reads the argument again.
     */
    private var enableFirstTag = false
    private var callback: OnBillBackDataCallback? = null
    fun setOnBillBackDataCallback(callback: OnBillBackDataCallback) {
        this.callback = callback
    }

    override fun showCardMonth(model: CardMonthModel) {
        if (model.type == 1 && model.billModel?.hasDue() == true && enableFirstTag) {
            enableFirstTag = false
            NotifyEvent.postEvent(-2)
        }

        billType = if (model.type == 0) "unbill" else "bill"
        repayCommonCardAdapter.setType(billType)
        // Re-applies the current currency so the adapter follows any change made by
        // setBillCurrencyType.
        repayCommonCardAdapter.onSelected(billCurrencyType)
        showRepayList(model.repaymentList)

        callback?.getCardMonthData(model)
    }

    override fun getLayoutResource(): Int = R.layout.fragment_repay_common_card
    override fun showErrorMessage(msg: String) {}
    /**
     * Both the paid-off and the empty state go to chooseAccount; without a callback they do nothing.
     */
    override fun onBillPaidOff() = callback?.chooseAccount() ?: Unit
    override fun showEmptyLayout() = callback?.chooseAccount() ?: Unit

    fun getBillCurrencyType(): Int = billCurrencyType

    /**
     * Does not touch the adapter; the new currency reaches it only when showCardMonth next runs.
     */
    fun setBillCurrencyType(currencyType: Int) {
        this.billCurrencyType = currencyType

        mPresenter.getRepayCard(
                uid = uid,
                billCurrencyType = billCurrencyType
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Keys match those written by newInstance.
        billType = arguments?.getString("bill_my_type", "") ?: ""
        billMonth = arguments?.getString("bill_my_month", "") ?: ""
        enableFirstTag = arguments?.getBoolean("isEnableFirstTag", false)!!
        billCurrencyType = arguments?.getInt("bill_currency_type")!!
        billStatus = arguments?.getInt("bill_status") ?: 0

        // Needs the fragment's view to exist already.
        tvFooter = view?.findViewById<View>(R.id.tv_footer) as TextView
        mRecyclerView = view?.findViewById<View>(R.id.rv_bills) as RecyclerView
        mRecyclerView.adapter = repayCommonCardAdapter
        repayCommonCardAdapter.setOnItemClickListener { adapter, _, position ->
            val billItem = adapter.data[position] as MyCurrencyBillItemModel
            // The amount is compared as a string, so only "0" and "0.00" block selection; any
            // other value selects the row.
            if (billItem.unpay_amount != "0" && billItem.unpay_amount != "0.00") {
                // Requires the host activity to be a RepayMainActivity, or the cast throws.
                selectedIndex = position
                (activity as RepayMainActivity).updateChooseCurrency(selectedIndex)
                repayCommonCardAdapter.setSelectedPosition(selectedIndex)
            }
        }

        mRecyclerView.setLinearLayoutWithDivider(context)
        mRecyclerView.addItemDecoration(SpaceItemDecoration(LinearLayout.VERTICAL, toPixelSize(10), false))

        tvFooter.setOnClickListener {
            // Appends the items held back by showRepayList, e.g. with 9 items it adds indices 6, 7
            // and 8. The footer is hidden right after, so the rest is added only once per list.
            repayCommonCardAdapter.addData(billItems.subList(6, billItems.size))
            tvFooter.setInvisible()
        }

        loadCardMonth(cardModel = arguments?.getParcelable("card_model"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passes no model, so in card mode a refresh always fetches by uid instead of reusing the
     * model from the arguments.
     */
    override fun onSwitchRefresh() {
        loadCardMonth()
    }

    override fun showError(error: String?) {
        super.showError(error)
    }

    fun updateUid(uid: String) {
        this.uid = uid
        mPresenter.getRepayCard(
                uid = this.uid,
                billCurrencyType = billCurrencyType
        )
    }

    private fun loadCardMonth(cardModel: CardMonthModel? = null) {
        // An empty bill type means card mode.
        if (billType.isEmpty()) {
            if (cardModel == null) {
                mPresenter.getRepayCard(
                        uid = uid,
                        billCurrencyType = billCurrencyType
                )
            } else {
                showCardMonth(cardModel)
            }
        } else {
            mPresenter.getRepayBill(
                    billType = billType,
                    billMonth = billMonth
            )
        }
    }

    // Only the first six items are shown until the footer is tapped
    private fun showRepayList(list: List<MyCurrencyBillItemModel>) {
        billItems = list.toMutableList()
        // With 8 items the footer shows and 6 rows are listed; with exactly 6 the footer is hidden
        // and all rows show.
        tvFooter.setVisible(billItems.size > 6)
        if (billItems.size > 6) {
            val shortBillItems = billItems.subList(0, 6)
            repayCommonCardAdapter.replaceData(shortBillItems)
        } else {
            repayCommonCardAdapter.replaceData(billItems)
        }
    }

    companion object {
        /**
         * billStatus has no default and must be given. cardModel is stored only when non-null, so
         * onActivityCreated reads null otherwise and falls back to a fetch.
         */
        fun newInstance(
                type: String = "",
                month: String = "",
                enableFirstTag: Boolean = false,
                billCurrencyType: Int = BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType,
                cardModel: CardMonthModel? = null,
                billStatus: Int
        ): RepayCommonCardFragment {
            return RepayCommonCardFragment().also {
                val args = Bundle().apply {
                    putString("bill_my_type", type)
                    putString("bill_my_month", month)
                    putBoolean("isEnableFirstTag", enableFirstTag)
                    putInt("bill_currency_type", billCurrencyType)
                    putInt("bill_status", billStatus)
                    cardModel?.let { putParcelable("card_model", it) }
                }
                it.arguments = args
            }
        }
    }

    /**
     * Implemented by the host to receive each loaded card month and the paid-off or empty state.
     */
    interface OnBillBackDataCallback {
        fun chooseAccount()
        fun getCardMonthData(cardModel: CardMonthModel)
    }
}
