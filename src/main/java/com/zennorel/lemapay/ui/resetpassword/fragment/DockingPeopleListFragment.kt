/*
 * Shows a pull-to-refresh list of HandoverModel rows for one member, built on the shared
 * refresh-list base fragment. The member id is stored in the fragment arguments under "member_id"
 * and read back in builderArguments. It is then sent with each page number to the presenter's
 * getList.
 */
package com.zennorel.lemapay.ui.resetpassword.fragment

import android.os.Bundle
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.me.adapter.HandoverAdapter
import com.zennorel.lemapay.ui.me.model.HandoverModel
import com.zennorel.lemapay.ui.resetpassword.contract.DockingPeopleContract
import com.zennorel.lemapay.ui.resetpassword.contract.impl.DockingPeopleImpl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DockingPeopleListFragment :
    BaseRefreshListFragment<HandoverModel, DockingPeopleContract.View, DockingPeopleContract.Presenter>(),
    DockingPeopleContract.View {


    /**
     * Each fragment instance builds its own DockingPeopleImpl as its presenter.
     */
    override var mPresenter: DockingPeopleContract.Presenter = DockingPeopleImpl()

    companion object {
        fun newInstance(memberId : String): DockingPeopleListFragment {
            return DockingPeopleListFragment().apply {
                val bundle = Bundle()
                bundle.putString("member_id",memberId)
                arguments =bundle
            }
        }
    }

    private var memberId :String =""

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // Falls back to an empty string when there are no arguments or no member_id entry, so
        // memberId is never null.
        memberId = arguments?.getString("member_id")?:""
    }

    override fun createAdapter(): BaseQuickAdapter<HandoverModel, BaseViewHolder> {
        return HandoverAdapter()
    }

    /**
     * Each page request goes out with the stored memberId, so every page is fetched for the same
     * member.
     */
    override fun getList(page: Int) {
        mPresenter.getList(page,memberId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
