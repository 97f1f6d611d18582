/*
 * Shows a paged, pull-to-refresh list of history monthly bills for one currency type, loaded
 * through MyHistoryListPresenterImpl. The base list fragment calls getList with a page number, and
 * each request carries the currency code read from arguments in onActivityCreated. Tapping an item
 * whose isNoPay() is false opens MyHistoryMonthBillActivity for that month. An account switch
 * reloads the list through autoRefresh.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.weight.BillListLoadMoreView
import com.zennorel.lemapay.ui.me.MyBillMainActivity
import com.zennorel.lemapay.ui.me.adapter.MyHistoryListAdapter
import com.zennorel.lemapay.ui.me.contract.MyBilHistoryListContract
import com.zennorel.lemapay.ui.me.contract.impl.MyHistoryListPresenterImpl
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.me.model.MyHistoryItemModel
import com.zennorel.lemapay.ui.wealth.MyHistoryMonthBillActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyHistoryBillFragment : BaseRefreshListFragment<MyHistoryItemModel, MyBilHistoryListContract.View, MyBilHistoryListContract.Presenter>()
    , MyBillMainActivity.BillTypeChangeListener {
    override var mPresenter: MyBilHistoryListContract.Presenter = MyHistoryListPresenterImpl()
    /**
     * Stays settlement until onActivityCreated reads the arguments.
     */
    private var currencyType: BillCurrencyTypeModel = BillCurrencyTypeModel.SETTLEMENT_TYPE

    override fun createAdapter(): BaseQuickAdapter<MyHistoryItemModel, BaseViewHolder> {
        // Item callback from the adapter; it applies the same isNoPay check as onItemClick.
        return MyHistoryListAdapter {
            if (!it.isNoPay())
                // Passes MyBillMainActivity.currentBillType rather than this fragment's own
                // currencyType.
                MyHistoryMonthBillActivity.start(requireActivity(), it.bill_monthly, it.status_str, MyBillMainActivity.currentBillType)
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_my_history_bill
    }

    override fun getList(page: Int) {
        // Sends the page number together with the numeric currency code, not the model itself.
        mPresenter.getList(page,currencyType.billCurrencyType)
    }

    override fun initView() {
        super.initView()
        // Replaces the base load-more footer with the bill-list style.
        setLoadMoreView(BillListLoadMoreView())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setEmptyView(getStringResource(R.string.text_not_history_consume_record), R.drawable.ic_list_default)
        // Unlike MyBillPageFragment, a missing bundle here falls back to the settlement code, so
        // only a different stored code selects ORIGINAL_TYPE.
        val billMode = arguments?.getInt("bill_currency_type",BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType) ?: BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType
        currencyType = if(billMode==BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType) BillCurrencyTypeModel.SETTLEMENT_TYPE else BillCurrencyTypeModel.ORIGINAL_TYPE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        adapter?.getItem(position).let {
            // The item is cast to MyHistoryItemModel, the adapter's item type.
            val historyMonthBill: MyHistoryItemModel = it as MyHistoryItemModel
            if (!historyMonthBill.isNoPay())
                MyHistoryMonthBillActivity.start(requireActivity(), historyMonthBill.bill_monthly, historyMonthBill.status_str,MyBillMainActivity.currentBillType)
        }
    }

    override fun onSwitchRefresh() {
        // Reloads through the base class so that the list reflects the newly switched account.
        autoRefresh()
    }

    companion object {
        fun newInstance(billType:Int): MyHistoryBillFragment {
            val fragment = MyHistoryBillFragment()
            val bundle = Bundle()
            // Uses the same key as MyBillPageFragment; the value is read back in
            // onActivityCreated.
            bundle.putInt("bill_currency_type",billType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
