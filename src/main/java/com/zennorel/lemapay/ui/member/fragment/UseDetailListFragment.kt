/*
 * Shows one card's balance detail as a paged, refreshable list of BalanceModel rows. newInstance
 * stores the card id and tab in the fragment arguments, and setupArguments reads them back into
 * cardId and useTab. For each page, getList builds a request map and passes it to the presenter.
 * onActivityCreated installs the load-more footer and gives the same tab to the adapter, so
 * requests and rows use one tab value. If setupArguments has not run, requests use tab "use" and
 * an empty id.
 */
package com.zennorel.lemapay.ui.member.fragment

import android.os.Bundle
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.home.weight.AllDataLoadMoreView
import com.zennorel.lemapay.ui.member.adapter.BalanceAdapter
import com.zennorel.lemapay.ui.member.contract.BalanceContract
import com.zennorel.lemapay.ui.member.contract.impl.BalanceImpl
import com.zennorel.lemapay.ui.member.model.BalanceModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class UseDetailListFragment
    : BaseRefreshListFragment<BalanceModel, BalanceContract.View, BalanceContract.Presenter>()
    , BalanceContract.View {

    // Starts as a BalanceImpl so mPresenter never has to return null; setting it replaces it.
    private var presenter: BalanceContract.Presenter = BalanceImpl()
    override var mPresenter: BalanceContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }

    // onActivityCreated casts mAdapter back to BalanceAdapter to set its tab, so the adapter built
    // here must stay a BalanceAdapter.
    override fun createAdapter(): BaseQuickAdapter<BalanceModel, BaseViewHolder> {
        return BalanceAdapter()
    }
    // Defaults hold until setupArguments overwrites them from the arguments bundle.
    private var useTab = "use"
    private var cardId = ""
    // For example, cardId "12", tab "use" and page 2 give the map {id=12, tab=use, page=2}.
    override fun getList(page: Int) {
        val map= mutableMapOf<String,String>()
        map["id"]=cardId
        map["tab"] = useTab
        map["page"] = page.toString()
            mPresenter.getList(page, map)
    }

    companion object {
        /**
         * newInstance and setupArguments both use these keys, so they must stay identical.
         */
        private const val CARD_ID = "card_id"
        private const val USE_TAB = "use_tab"

        /**
         * 创建实例
         * @param cardId 卡片 id
         * @param tab 明细类型
         */
        fun newInstance(
                cardId: String?,
                tab: String
        ): UseDetailListFragment {
            val fragment = UseDetailListFragment()
            val bundle = Bundle()
            // A null cardId is stored as null, and getString with a default then returns "" for
            // it.
            bundle.putString(CARD_ID, cardId)
            bundle.putString(USE_TAB, tab)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If mAdapter is not a BalanceAdapter, the as? cast on the next line skips setting the
        // tab.
        setLoadMoreView(AllDataLoadMoreView())
        (mAdapter as? BalanceAdapter)?.tab = useTab
    }

    override fun setupArguments(arguments: Bundle) {
        super.setupArguments(arguments)
        // Both the tab and the id fall back to their defaults when the key is missing or its value
        // is null.
        useTab = arguments.getString(USE_TAB, "use")
        cardId = arguments.getString(CARD_ID,"")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
