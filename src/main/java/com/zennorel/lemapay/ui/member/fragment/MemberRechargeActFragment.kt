/*
 * Lists the recharge activities for one tab, with the tab key passed in through fragment
 * arguments. Tapping an item's stop action opens a confirmation dialog, which is shown only to
 * users who hold membership authority. Each instance stays registered on the default EventBus
 * between onCreateView and onDestroyView. Whenever its list has refreshed, it broadcasts refresh
 * and created-success events, which other registered instances, such as sibling tabs, use to
 * refresh themselves.
 */
package com.zennorel.lemapay.ui.member.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zennorel.core.commonext.alertDialog
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.member.adapter.MemberRechargeActAdapter
import com.zennorel.lemapay.ui.member.contract.MemberRechargeActListContract
import com.zennorel.lemapay.ui.member.contract.impl.MemberRechargeActListImpl
import com.zennorel.lemapay.ui.member.model.CreateMemberEventSuccessEvent
import com.zennorel.lemapay.ui.member.model.RechargeEventModel
import com.zennorel.lemapay.ui.member.model.RefreshRechargeActEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberRechargeActFragment :
    BaseRefreshListFragment<RechargeEventModel, MemberRechargeActListContract.View, MemberRechargeActListContract.Presenter>(),
    MemberRechargeActListContract.View {

    companion object {

        /**
         * The "TAB" argument must be present: getList reads it with !!, so an instance not built
         * through this factory throws when the first page loads.
         */
        fun newInstance(tab: String): MemberRechargeActFragment = MemberRechargeActFragment().apply {
            this.arguments = Bundle().apply {
                putString("TAB", tab)
            }
        }

    }

    override var mPresenter: MemberRechargeActListContract.Presenter = MemberRechargeActListImpl()

    override fun createAdapter(): BaseQuickAdapter<RechargeEventModel, BaseViewHolder> =
        MemberRechargeActAdapter { event ->
            alertDialog(this) {
                // Without membership authority the builder is left unconfigured and show() is
                // never called, so the tap has no visible effect.
                if (AuthorityUtil.getInstance().hasMembershipAuthority()) {
                    setTitle(R.string.stop_recharge_act)
                    setMessage(R.string.stop_recharge_act_message)
                    setNegativeColor(R.color.color_2086f9)
                    negativeButton {
                    }
                    positiveButton {
                        // Pressing the positive button passes the chosen event's id to the
                        // presenter. The negative button only dismisses the dialog.
                        mPresenter.getRechargeEvents(event.id)
                    }
                    show()
                }
            }
        }

    override fun getList(page: Int) {
        mPresenter.getList(page, arguments?.getString("TAB")!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration happens before the base view is created, and onDestroyView undoes it, so
        // the subscription matches the view's lifetime.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshRechargeAct(event: RefreshRechargeActEvent) {
        // This triggers a list refresh in response to a broadcast from any registered instance.
        refreshList()
    }

    override fun onListRefreshed() {
        // Every registered instance, this one included, receives this event in
        // onRefreshRechargeAct and calls refreshList.
        RefreshRechargeActEvent.post()
        CreateMemberEventSuccessEvent.post()
    }
}
