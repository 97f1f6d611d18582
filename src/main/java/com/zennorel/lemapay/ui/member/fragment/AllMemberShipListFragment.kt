/*
 * Loads a paged membership list into a refresh list, asking the presenter for the "all" or "new"
 * list depending on a type string set from outside.
 */
package com.zennorel.lemapay.ui.member.fragment

import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.member.adapter.AllMemberShipListAdapter
import com.zennorel.lemapay.ui.member.contract.MembershipListContract
import com.zennorel.lemapay.ui.member.contract.impl.MemberShipListPresenterImpl
import com.zennorel.lemapay.ui.member.model.MemberShipListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AllMemberShipListFragment :
    BaseRefreshListFragment<MemberShipListModel, MembershipListContract.View, MembershipListContract.Presenter>(),
    MembershipListContract.View {

    /**
     * Only "0" selects the "all" list. Every other value, including an unexpected one, selects
     * "new".
     */
    private var type = "0"

    companion object {

        fun newInstance(): AllMemberShipListFragment = AllMemberShipListFragment()

    }


    override var mPresenter: MembershipListContract.Presenter = MemberShipListPresenterImpl()

    override fun createAdapter(): BaseQuickAdapter<MemberShipListModel, BaseViewHolder> = AllMemberShipListAdapter()

    override fun getList(page: Int) {
        mPresenter.getList(page, if (type == "0") "all" else "new")
    }

    /**
     * Only stores the value. The list is not reloaded here, so the new type takes effect on the
     * next getList call from the base class, for example on refresh or load-more.
     */
    fun setType(type: String) {
        this.type = type
    }

}
