/*
 * Shows a paged, refreshable list of claimable coupons for the url passed through newInstance. The
 * base list fragment calls getList with a page number. getList forwards the page and mUrl to the
 * presenter, which calls back showCouponCenterList with the data and getCouponSuccess after a
 * claim. An empty url changes both the adapter built in createAdapter and the claim type sent by
 * onItemChildClick. Header and footer text come from the first response only.
 */
package com.zennorel.lemapay.ui.coupon.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zennorel.core.commonext.show
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.WithData
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.inflateView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.coupon.activity.MembershipCardCenterActivity
import com.zennorel.lemapay.ui.coupon.adapter.CouponCenterAdapter
import com.zennorel.lemapay.ui.coupon.contract.CouponCenterContract
import com.zennorel.lemapay.ui.coupon.contract.impl.CouponCenterPresenterImpl
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.coupon.model.CouponCenterListBean
import com.zennorel.lemapay.ui.pay.PayBusinessActivity
import com.chad.library.adapter.base.BaseQuickAdapter

/*
* 优惠券中心
* */
class CouponCenterFragment :
    BaseRefreshListFragment<CouponBean, CouponCenterContract.View, CouponCenterContract.Presenter>(), CouponCenterContract.View {

    /**
     * Retry reloads the current page, mPage, rather than starting again from the first page.
     */
    override fun onRetryClick() = getList(mPage)

    override fun getList(page: Int) {
        mPresenter.getList(page, mUrl)
    }

    /**
     * A missing arguments bundle or url key yields "", which selects the empty-url mode in
     * createAdapter and onItemChildClick.
     */
    private val mUrl by lazy { arguments?.getString("url") ?: "" }

    /**
     * The view is resolved lazily on first access, so it must not be read before the fragment's
     * view exists.
     */
    private val mLltCoupon by lazy { view?.findViewById<View>(R.id.llt_coupon) as View }

    override var mPresenter: CouponCenterContract.Presenter = CouponCenterPresenterImpl()

    companion object {
        // The url travels in the arguments Bundle rather than a field, so the fragment can rebuild
        // it from its arguments when it is recreated.
        fun newInstance(url: String): CouponCenterFragment {
            val argument = Bundle()
            argument.putString("url", url)
            val couponFragment = CouponCenterFragment()
            couponFragment.arguments = argument
            return couponFragment
        }
    }

    override fun getLayoutResource() = R.layout.fragment_coupon_center

    override fun initView() {
        super.initView()
        getView()?.findViewById<View>(R.id.tv_my_coupon)?.setOnRxClicksListener {
            MembershipCardCenterActivity.start(requireActivity())
        }
        // The lambda returns WithData(Unit) after starting PayBusinessActivity, and Otherwise
        // without navigating when the user lacks pay authority.
        getView()?.findViewById<View>(R.id.tv_pay_coupon)?.setOnRxClicksListener {
            if (AuthorityUtil.getInstance().hasPayAuthority()) {
                PayBusinessActivity.start(requireActivity())
                WithData(Unit)
            } else Otherwise
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setEmptyView(getStringResource(R.string.no_coupon_to_claim, requireContext()), R.drawable.ic_empty_coupon)
    }

    override fun createAdapter() = CouponCenterAdapter(mUrl.isEmpty())

    override fun showCouponCenterList(bean: CouponCenterListBean) {
        activity?.title = bean.shop_name
        // Checking headerLayoutCount builds the header and footer only on the first response, so
        // later refreshes keep the original title and notice_text. Both views inflate the same
        // layout: the header shows the title and the footer shows the notice text.
        if (mAdapter.headerLayoutCount == 0) {
            R.layout.header_coupon_center.inflateView(requireContext()).let {
                it.findViewById<TextView>(R.id.tv_info).setText(bean.title)
                mAdapter.setHeaderView(it)
            }
            R.layout.header_coupon_center.inflateView(requireContext()).let {
                it.findViewById<TextView>(R.id.tv_info).setText(bean.notice_text)
                mAdapter.setFooterView(it)
            }
        }
        show(mLltCoupon)
    }

    override fun getCouponSuccess() {
        // A successful claim reloads the list through the base class so the claimed coupon's state
        // is shown.
        refreshList()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.tv_pull -> {
                mAdapter.getItem(position)?.let {
                    // Only taps on tv_pull act. The claim type is 1 when the url is empty and 2
                    // otherwise, so newInstance("") claims with type 1.
                    mPresenter.loadCoupons(it.bill_id, if (mUrl.isEmpty()) 1 else 2)
                }
            }
        }
    }
}
