/*
 * Shows a paged, refreshable list of coupons for a single tab, and opens a coupon's detail screen
 * when a row is tapped. newInstance stores the tab in the fragment arguments, and builderArguments
 * copies it into the tab field. The base list fragment then calls getList for each page, which
 * passes the page and that tab to the presenter, so the arguments must be read before the first
 * load.
 */
package com.zennorel.lemapay.ui.coupon.fragment

import android.os.Bundle
import android.view.View
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.coupon.activity.CouponDetailActivity
import com.zennorel.lemapay.ui.coupon.adapter.InvalidCouponFragmentAdapter
import com.zennorel.lemapay.ui.coupon.contract.MembershipCardCenterContract
import com.zennorel.lemapay.ui.coupon.contract.impl.InvalidCouponImpl
import com.zennorel.lemapay.ui.coupon.model.MeCouponBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InvalidCouponFragment :
    BaseRefreshListFragment<MeCouponBean, MembershipCardCenterContract.InvalidCouponView,
            MembershipCardCenterContract.InvalidCouponPresenter>(),
    MembershipCardCenterContract.InvalidCouponView {

    private var tab: String = ""
    override var mPresenter: MembershipCardCenterContract.InvalidCouponPresenter = InvalidCouponImpl()

    companion object {

        fun newInstance(tab: String): InvalidCouponFragment {
            return InvalidCouponFragment().apply {
                arguments = Bundle().apply {
                    putString("TAB", tab)
                }
            }
        }
    }

    override fun builderArguments(savedInstanceState: Bundle?) {
        super.builderArguments(savedInstanceState)
        // Keeps the current value when arguments are missing or have no TAB entry; on a new
        // instance that value is the empty string.
        tab = arguments?.getString("TAB") ?: tab
    }

    override fun createAdapter(): BaseQuickAdapter<MeCouponBean, BaseViewHolder> {
        return InvalidCouponFragmentAdapter()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_coupon_list
    }

    override fun getList(page: Int) {
        mPresenter.getList(page, tab)
    }

    override fun showEmptyInvalidCoupons() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter does nothing. Otherwise the row is read as a MeCouponBean, which matches
        // the adapter from createAdapter, and its bill_id picks the coupon for the detail screen.
        if (adapter != null) {
            val data = adapter.getItem(position) as MeCouponBean
            CouponDetailActivity.start(requireActivity(), data.bill_id)
        }
    }

}
