/*
 * Shows a paged list of merchant coupons for one status tab, and lets the user open, modify or
 * stop a coupon. The tab type is read in onCreate and mapped to a query tag. Each page request
 * sends that tag and a page number through the presenter, and results come back in
 * getCouponListSuccess. Stopping goes from a confirm dialog to the presenter, then to
 * stopCouponFinish, which edits this list and posts CouponStopEvent over EventBus so the other
 * list fragments update too. The fragment stays registered on EventBus from onCreate until
 * onDestroy.
 */
package com.zennorel.lemapay.ui.coupon.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ui.coupon.activity.MerchantCouponDetailActivity
import com.zennorel.lemapay.ui.coupon.activity.MerchantSettingPathActivity
import com.zennorel.lemapay.ui.coupon.adapter.MerchantCouponListAdapter
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract
import com.zennorel.lemapay.ui.coupon.contract.impl.MerchantCouponManagePresenterImpl
import com.zennorel.lemapay.ui.coupon.event.CouponStopEvent
import com.zennorel.lemapay.ui.coupon.event.CouponUpdateEvent
import com.zennorel.lemapay.ui.coupon.model.MerchantCouponListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_merchant_coupon_manage_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description：商户优惠券-优惠券管理-优惠券列表
 *
 */
@LayoutRes(layout = R.layout.fragment_merchant_coupon_manage_list)
@Presenter(className = MerchantCouponManagePresenterImpl::class)
class MerchantCouponManageListFragment : BaseMvpFragment<MerchantCouponContract.MerchantCouponManageView, MerchantCouponContract.MerchantCouponManagePresenter>(), MerchantCouponContract.MerchantCouponManageView,
    OnRefreshListener, OnLoadMoreListener, OnItemChildClickListener, OnItemClickListener {
    /**
     * One of the TYPE_ constants. It picks the query tag and decides whether a stopped coupon is
     * removed, relabelled or reloaded.
     */
    private var type = TYPE_ALL
    /**
     * Set in onCreate, so it is ready before onActivityCreated sends the first request.
     */
    private lateinit var mTag: String
    /**
     * 1-based page number of the most recent request. Refresh resets it and load-more raises it
     * before asking.
     */
    private var page = 1
    private var mAdapter: MerchantCouponListAdapter? = null

    /**
     * Both spinners are finished because the response may answer either a refresh or a load-more.
     * Page 1 replaces the rows and any later page appends.
     */
    override fun getCouponListSuccess(list: List<MerchantCouponListModel>, page: Int, total: Int) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMore()
        if (page == 1) {
            mAdapter?.setNewData(list)
        } else {
            mAdapter?.addData(list)
        }


        // Load-more stays on while fewer rows than total are shown. For example, with total 25,
        // pages of 10, 10 and 5 give sizes 10, 20 and 25, and the last one disables it.
        val length = mAdapter?.data?.size ?: 0
        if (length >= total) {
            refresh_layout.setEnableLoadMore(false)
        } else {
            refresh_layout.setEnableLoadMore(true)
        }

        if (mAdapter?.data?.isEmpty() == true) {
            load_data_layout?.setStatus(LoadDataLayout.EMPTY)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter starts empty, and the first request uses the initial page value of 1.
        rv_coupon.layoutManager = LinearLayoutManager(activity)
        mAdapter = MerchantCouponListAdapter(arrayListOf())
        rv_coupon.adapter = mAdapter
        mAdapter!!.setOnItemChildClickListener(this)
        mAdapter!!.setOnItemClickListener(this)
        mPresenter.loadCouponList(mTag, page)
    }

    /**
     * Also receives the event this fragment posts itself from stopCouponFinish. In the Finished
     * tab the stopped coupon now belongs in the list, so it reloads from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponStop(event: CouponStopEvent) {
        if (type == TYPE_FINISHED) {
            refresh_layout.autoRefresh()
        } else {
            mAdapter?.also { adapter ->
                val iterator = adapter.data.iterator()
                while (iterator.hasNext()) {
                    val model = iterator.next()
                    if (model.bill_id == event.couponId) {
                        // Ongoing and Not-started tabs drop the coupon. The All tab keeps it but
                        // marks it with status "-1" and the finished text.
                        if (type == TYPE_ONGOING || type == TYPE_NOT_START) {
                            iterator.remove()
                        } else {
                            model.status = "-1"
                            model.status_text = getFormattedString(R.string.coupon_finish)
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
                if (adapter.data.isEmpty()) {
                    load_data_layout?.setStatus(LoadDataLayout.EMPTY)
                }
            }


        }
    }

    /**
     * Copies the new spread way onto every row whose bill_id matches the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponUpdate(event: CouponUpdateEvent) {
        mAdapter?.also { adapter ->
            adapter.data.forEach { model ->
                if (model.bill_id == event.couponId) {
                    model.way_type = event.spreadWay
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Saved state wins over the arguments, and TYPE_ALL is the fallback.
        type = savedInstanceState?.getInt(EXTRA_COUPON_TYPE) ?: arguments?.getInt(EXTRA_COUPON_TYPE) ?: TYPE_ALL

        // Tag strings sent to the presenter to filter the list. Any unknown type is treated as
        // "all".
        mTag = when (type) {
            TYPE_ONGOING -> "start"
            TYPE_NOT_START -> "not"
            TYPE_FINISHED -> "end"
            else -> "all"
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both buttons check coupon authority first and return without doing anything if it is
     * missing.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter as MerchantCouponListAdapter
        val model = adapter.data[position]
        if (view?.id == R.id.rb_modify) {
            //修改优惠券
            if (!AuthorityUtil.getInstance().hasCouponAuthority(true)) {
                return
            }
            MerchantSettingPathActivity.startWithCoupon(
                requireActivity(),
                model.bill_id,
                model.way_type
            )
        } else if (view?.id == R.id.rb_stop) {
            if (!AuthorityUtil.getInstance().hasCouponAuthority(true)) {
                return
            }
            alertDialog {
                setMessage(R.string.coupon_stop_tip)
                negativeButton(R.string.cancel)
                positiveButton(R.string.confirm) {
                    // The row position travels with the request so stopCouponFinish can find the
                    // row again.
                    mPresenter.stopCoupon(model.bill_id, position)
                }
            }.show()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter as MerchantCouponListAdapter
        val model = adapter.data[position]
        MerchantCouponDetailActivity.start(requireActivity(), model.bill_id)
    }

    /**
     * The page is raised before the request, so the response for it arrives with page > 1 and is
     * appended.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        mPresenter.loadCouponList(mTag, page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        mPresenter.loadCouponList(mTag, page)
    }

    /**
     * Stores the tab type so onCreate can restore it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_COUPON_TYPE, type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh_layout.setOnRefreshListener(this)
        refresh_layout.setOnLoadMoreListener(this)
    }

    /**
     * The position is range-checked because the list may have changed while the dialog or the
     * request was pending.
     */
    override fun stopCouponFinish(pos: Int) {
        mAdapter?.also { adapter ->
            if (pos in 0 until adapter.data.size) {
                val model = adapter.data[pos]
                // The All tab keeps the row and relabels it as finished. Other tabs remove it.
                if (type == TYPE_ALL) {
                    model.status = "-1"
                    model.status_text = getFormattedString(R.string.coupon_finish)
                    adapter.notifyItemChanged(pos)
                } else {
                    adapter.remove(pos)
                }
                // The model was read before removal, so its bill_id is still available for the
                // event sent to the other tabs.
                EventBus.getDefault().post(CouponStopEvent(model.bill_id))
            }
            if (adapter.data.isEmpty()) {
                load_data_layout?.setStatus(LoadDataLayout.EMPTY)
            }
        }
    }

    companion object {

        /**
         * Tab types stored under EXTRA_COUPON_TYPE. They decide the query tag and how stop events
         * are applied.
         */
        const val TYPE_ALL = 0
        const val TYPE_ONGOING = 1
        const val TYPE_NOT_START = 2
        const val TYPE_FINISHED = 3
        const val EXTRA_COUPON_TYPE = "extra_coupon_type"

        /**
         * Puts the tab type into the arguments, which onCreate reads when there is no saved state.
         */
        fun newInstance(couponType: Int): MerchantCouponManageListFragment {
            val fragment = MerchantCouponManageListFragment()
            val args = Bundle()
            args.putInt(EXTRA_COUPON_TYPE, couponType)
            fragment.arguments = args
            return fragment
        }
    }
}
