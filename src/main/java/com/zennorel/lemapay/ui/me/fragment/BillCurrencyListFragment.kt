/*
 * Shows a paged bill list for one currency. On each tap, an item either expands its interest
 * details or opens its bill detail. The arguments from newInstance are read in onActivityCreated
 * and passed to the presenter once. After that, the MyBillMainActivity.BillTypeChangeListener
 * callback can switch between settlement and original type, which updates the presenter and starts
 * a refresh. getList and onRefreshListSuccess put the load layout found in onCreateView into
 * LOADING at the start of each first-page load and back to SUCCESS at its end.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.weight.BillListLoadMoreView
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.me.MyBillMainActivity
import com.zennorel.lemapay.ui.me.adapter.CurrencyBillListAdapter
import com.zennorel.lemapay.ui.me.contract.CurrencyListContract
import com.zennorel.lemapay.ui.me.contract.impl.CurrencyListPresenterImpl
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.me.model.CurrencyListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BillCurrencyListFragment :
    BaseRefreshListFragment<CurrencyListModel, CurrencyListContract.View, CurrencyListContract.Presenter>(),
    CurrencyListContract.View, MyBillMainActivity.BillTypeChangeListener {

    companion object {
        /**
         * The keys written here must match the ones read in onActivityCreated: month goes under
         * "currency_month" and tab goes under "bill_type".
         */
        fun newInstance(
            currency_code: String,
            month: String,
            tab: String,
            billCurrencyType: Int
        ): BillCurrencyListFragment {
            return BillCurrencyListFragment().apply {
                arguments = Bundle().apply {
                    putString("currency_code", currency_code)
                    putString("currency_month", month)
                    putString("bill_type", tab)
                    putInt("bill_currency_type", billCurrencyType)
                }
            }
        }
    }

    override var mPresenter: CurrencyListContract.Presenter = CurrencyListPresenterImpl()
    /**
     * Stays settlement until the arguments are read, where any stored int other than the
     * settlement code becomes ORIGINAL_TYPE.
     */
    private var billCurrencyType = BillCurrencyTypeModel.SETTLEMENT_TYPE
    private var currencyCode = ""

    /**
     * Keeps the new type locally, hands its int code to the presenter, then starts a refresh so
     * the list reloads under that type.
     */
    override fun setBillCurrencyType( billCurrencyType: BillCurrencyTypeModel){
        this.billCurrencyType = billCurrencyType
        mPresenter.selectCurrency(billCurrencyType.billCurrencyType)
        autoRefresh()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_base_list
    }

    override fun createAdapter(): BaseQuickAdapter<CurrencyListModel, BaseViewHolder> {
        return CurrencyBillListAdapter()
    }

    override fun initView() {
        super.initView()
        setLoadMoreView(BillListLoadMoreView())
    }

    /**
     * Only page 1 shows the full loading state; later pages rely on the BillListLoadMoreView set
     * in initView.
     */
    override fun getList(page: Int) {
        if(page == 1 ){
            this.mLoadDataLayout?.setStatus(LoadDataLayout.LOADING)
        }
        mPresenter.getList(page)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = super.onCreateView(inflater, container, savedInstanceState)
        // mLoadDataLayout must be set here, before getList or onRefreshListSuccess change its
        // status; they use safe calls, so a layout without this id just skips the status changes.
        mLoadDataLayout = view?.findViewById(R.id.load_data_layout)
        mLoadDataLayout?.apply {
            setLoadingAnimation("check_psw.json", "images/", toPixelSize(50), toPixelSize(50))
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        arguments?.let {
            currencyCode = it.getString("currency_code", "")
            val month = it.getString("currency_month", "")
            val billType = it.getString("bill_type", "")
            // If the argument is absent, the default equals the settlement code, so settlement is
            // chosen; any other stored value yields ORIGINAL_TYPE.
            billCurrencyType = if(it.getInt("bill_currency_type",BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType) == BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType){
                BillCurrencyTypeModel.SETTLEMENT_TYPE
            }else{
                BillCurrencyTypeModel.ORIGINAL_TYPE
            }

            // Passes all filters to the presenter in one call, each time the activity is created;
            // later paging goes through getList with only a page number.
            mPresenter.getCurrencyList(currencyCode,month, billType, billCurrencyType.billCurrencyType)

        }

    }

    override fun onRefreshListSuccess(
        currentPage: Int,
        total: Int,
        other_total: Int?,
        list: List<CurrencyListModel>,
        action: Any?
    ) {
        // Mirrors getList: only a first-page result moves the layout from LOADING to SUCCESS.
        if (currentPage == 1 ) {
            this.mLoadDataLayout?.setStatus(LoadDataLayout.SUCCESS)
        }
        super.onRefreshListSuccess(currentPage, total,other_total, list, action)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.let {
            val item = it.getItem(position)
            if(item is CurrencyListModel){
                // items with interest details toggle their expanded state, others open the bill detail
                if(item.interest_total.isNullOrEmpty()){
                    // An empty bill_id or "0" means the item has no detail screen, so the tap does
                    // nothing.
                    if(item.bill_id.isNotEmpty()  && item.bill_id !="0")
                        BillDetailActivity.start(requireActivity(), item.bill_id,  true)
                } else{
                    // Any value other than "1", null included, becomes "1", and "1" becomes "0";
                    // the whole list is then redrawn.
                    item.is_show = if(item?.is_show=="1") "0" else  "1"
                    adapter.notifyDataSetChanged()
                }

            }
        }


    }

}
