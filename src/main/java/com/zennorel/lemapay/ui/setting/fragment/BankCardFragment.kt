/*
 * Shows a paged, refreshable list of bank cards and reacts to BankEvent messages from the default
 * EventBus. The base list fragment asks for each page through getList, which forwards the page to
 * the presenter, and the adapter holds the loaded cards. Tapping a card opens its detail screen
 * with the card and its list position. A later BankEvent can either reload the whole list or drop
 * the card at a position.
 */
package com.zennorel.lemapay.ui.setting.fragment

import android.os.Bundle
import android.view.View

import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.setting.BankDetailActivity
import com.zennorel.lemapay.ui.setting.adapter.BankCardAdapter
import com.zennorel.lemapay.ui.setting.contract.BankCardContract
import com.zennorel.lemapay.ui.setting.contract.impl.BankCardPresenterImpl
import com.zennorel.lemapay.ui.setting.event.BankEvent
import com.zennorel.lemapay.ui.setting.model.BankCardBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BankCardFragment :
    BaseRefreshListFragment<BankCardBean, BankCardContract.View, BankCardContract.Presenter>(), BankCardContract.View {

    override var mPresenter: BankCardContract.Presenter = BankCardPresenterImpl()

    override fun createAdapter(): BaseQuickAdapter<BankCardBean, BaseViewHolder> {

        return BankCardAdapter()
    }

    override fun getList(page: Int) {
        mPresenter.getList(page)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration is skipped when it already exists, because onActivityCreated can run again
        // for the same instance and EventBus rejects a second registration of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBandCardEvent(event: BankEvent) {
        // code 1 reloads the list, code 2 removes the card at the given position
        when (event.code) {
            1 -> {
                refreshList()
            }
            2 -> {
                // Ignores positions outside the loaded list; for example, position 3 with two
                // cards loaded is skipped instead of removing a row that is not there.
                if (event.position >= 0 && mAdapter.data.size > event.position) {
                    mAdapter.remove(event.position)
                }
            }
        }
        // Runs after either code and also after an unknown code.
        mAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        BankDetailActivity.start(requireActivity(), mAdapter.getItem(position)!!, position)
    }

    override fun onDestroy() {
        // Unregisters before the base teardown so that no more events reach this fragment once it
        // is being destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {

        fun newInstance(): BankCardFragment {
            return BankCardFragment()
        }
    }

}
