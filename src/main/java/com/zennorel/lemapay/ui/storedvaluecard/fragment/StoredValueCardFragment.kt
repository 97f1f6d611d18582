/*
 * Lists stored-value cards for one tab, with paging done through a presenter. getList sends the
 * current amount, currency and tab as request parameters. A tapped card opens its detail screen
 * only when recharge-card authority is granted. The host sets amount and currency through two
 * public methods, and only refreshWithAmountCurrency reloads, once firstLoad shows that a first
 * result has arrived.
 */
package com.zennorel.lemapay.ui.storedvaluecard.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.me.RechargeCardDetailActivity
import com.zennorel.lemapay.ui.storedvaluecard.adapter.StoredValueCardListAdapter
import com.zennorel.lemapay.ui.storedvaluecard.contract.StoredValueCardContract
import com.zennorel.lemapay.ui.storedvaluecard.contract.impl.StoredValueCardFPresenter
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredValueCardModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StoredValueCardFragment : BaseRefreshListFragment<StoredValueCardModel, StoredValueCardContract.FView, StoredValueCardContract.FPresenter>(), StoredValueCardContract.FView {

    /**
     * Receives the page requests that getList builds.
     */
    override var mPresenter: StoredValueCardContract.FPresenter = StoredValueCardFPresenter()

    /**
     * Set by setupArguments and sent unchanged with every page request.
     */
    private var tab: String = ""

    /**
     * Sent as-is in every request until one of the two setters replaces it.
     */
    private var currency: String = ""
    private var amount: String = ""

    companion object {
        fun newInstance(tab: String): StoredValueCardFragment {
            val fragment = StoredValueCardFragment()
            val bundle = Bundle()
            bundle.putString("tab", tab)
            fragment.arguments = bundle
            // Called directly here, so tab is filled in as soon as the instance is built.
            fragment.setupArguments(bundle)
            return fragment
        }
    }

    override fun createAdapter(): BaseQuickAdapter<StoredValueCardModel, BaseViewHolder> = StoredValueCardListAdapter(){

        if (AuthorityUtil.getInstance().hasRechargeCardAuthority()) {
            RechargeCardDetailActivity.start(requireActivity(), it.card_no)
        }
    }


    override fun setupArguments(arguments: Bundle) {
        super.setupArguments(arguments)
        // A missing key yields an empty tab rather than null.
        this.tab = arguments.getString("tab") ?: ""
    }

    override fun getList(page: Int) {
        // A fresh map is built on each call, so every page carries the latest values; for example,
        // after setAmountCurrency("100", "USD"), page 2 is requested with amount=100 and
        // currency=USD.
        val params = hashMapOf<String, String>()
        params.put("amount", amount)
        params.put("currency", currency)

        params.put("tab", tab)

        mPresenter.getList(page, params)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // If mLoadDataLayout is null, the empty-state setup is skipped.
        mLoadDataLayout?.setEmptyImage(R.drawable.ic_list_default)
        mLoadDataLayout?.setEmptyText(R.string.stored_not_value.getStringResource(context))


    }

    /**
     * Stays true until the first list result arrives, whether it succeeds or fails.
     */
    private var firstLoad = true

    override fun onRefreshListFail(currentPage: Int, msg: String) {
        super.onRefreshListFail(currentPage, msg)

        firstLoad = false
    }

    override fun onRefreshListSuccess(currentPage: Int,
                                      total: Int,
                                      other_total: Int?,
                                      list: List<StoredValueCardModel>,
                                      action: Any?) {
        super.onRefreshListSuccess(currentPage, total, other_total, list, action)

        firstLoad = false
    }

    /**
     * Only stores the values; nothing reloads here, and the next getList call picks them up.
     */
    fun setAmountCurrency(amount: String, currency: String) {
        this.amount = amount
        this.currency = currency
    }

    // Refreshes only once the first load has finished
    fun refreshWithAmountCurrency(amount: String, currency: String) {
        this.amount = amount
        this.currency = currency
        // Even when returning early, the new values are already stored, so the next page request
        // still uses them.
        if (firstLoad) {
            return
        }
        refreshList(false)
    }
}
