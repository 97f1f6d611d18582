/*
 * Lists contact ways in a RecyclerView, always with a manager entry at the top, and reloads them
 * when a PerMaxAmountEvent arrives. onActivityCreated registers the fragment on the event bus,
 * connects the adapter to the list and asks the presenter for invite info. getContactWaySuccess
 * then replaces the adapter's data. The subscription is removed in onDestroyView, so it lasts only
 * as long as the view.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.HandOverAuthAdapter
import com.zennorel.lemapay.ui.me.contract.HandoverInviteContract
import com.zennorel.lemapay.ui.me.contract.impl.HandoverInviteImpl
import com.zennorel.lemapay.ui.me.event.PerMaxAmountEvent
import com.zennorel.lemapay.ui.me.model.ContactUrlModel
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.zennorel.lemapay.ui.me.model.HandoverInviteModel
import com.zennorel.lemapay.util.EventBusCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HandOverAuthListFragment : BaseMvpFragment<HandoverInviteContract.View, HandoverInviteContract.Presenter>(), HandoverInviteContract.View, BaseQuickAdapter.OnItemClickListener {
    override fun getContactUrlSuccess(model: ContactUrlModel, type: Int) {
    }

    override fun findAccountSubSuccess(findAccountSubModel: FindAccountSubModel, groups: String) {
    }

    override fun getHandoverInviteSuccess(model: HandoverInviteModel) {
    }

    override fun getContactWaySuccess(list: List<ContactWayModel>) {
        val waySets = mutableListOf<ContactWayModel>()

        waySets.addAll(list)
        // Inserted at index 0 after the server list has been added, so the manager entry comes
        // first. An empty list from the server still produces this one row.
        waySets.add(0, ContactWayModel.toManager(requireActivity()))
        mHandOverAuthAdapter.setNewData(waySets)

    }

    override fun showInviteMessage(msg: String) {
    }


    private var presenter: HandoverInviteContract.Presenter = HandoverInviteImpl()
    override var mPresenter: HandoverInviteContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }


    /**
     * Looked up through the fragment's view on every access. Before the view exists or after it is
     * destroyed, the cast of null fails and throws.
     */
    private val recyclerView: RecyclerView
        get() = view?.findViewById<View>(R.id.recycler_view) as RecyclerView


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Paired with unregisterSubscriber in onDestroyView. If the view is recreated,
        // registration runs again for the new view.
        EventBusCompat.registerSubscriber(this)

        recyclerView.setLinearLayoutWithDivider(requireActivity())
        recyclerView.adapter = mHandOverAuthAdapter

        mHandOverAuthAdapter.setOnItemClickListener(this)

        presenter.getInviteInfo()
    }

    /**
     * Created on first access in onActivityCreated and kept for the fragment's lifetime. A
     * recreated view therefore reuses the same adapter and its current data.
     */
    private val mHandOverAuthAdapter by lazy {
        HandOverAuthAdapter()
    }


    companion object {

        fun newInstance(): HandOverAuthListFragment {
            return HandOverAuthListFragment()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_hand_over_auth
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mHandOverAuthAdapter.getItem(position)
    }

    /**
     * Handled on the main thread. It repeats the request made in onActivityCreated and reads
     * nothing from the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPerMaxAmountEvent(event : PerMaxAmountEvent) {
        presenter.getInviteInfo()
    }

}
