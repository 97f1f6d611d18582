/*
 * Shows one member's account details on a pull-to-refresh screen. newInstance puts the member id
 * into the fragment arguments. onViewCreated registers the refresh listener, reads that id and
 * asks the presenter for the member's info. The presenter answers through getMemberInfoSuccess or
 * getMemberInfoFail, which stop any running refresh animation and, on success, fill the rows. A
 * pull on the refresh layout sends the same request again with the stored id.
 */
package com.zennorel.lemapay.ui.resetpassword.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.core.ext.loadImage
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.model.HandoverModel
import com.zennorel.lemapay.ui.resetpassword.contract.VipInfoContract
import com.zennorel.lemapay.ui.resetpassword.contract.impl.ViewInfoImpl
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel
import com.zennorel.lemapay.ui.resetpassword.model.OperationalModel
import com.zennorel.lemapay.view.OrderItemView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@LayoutRes(layout = R.layout.fragment_account_info)
@Presenter(className = ViewInfoImpl::class)
class AccountInfoFragment : BaseMvpFragment<VipInfoContract.View, VipInfoContract.Presenter>(),
    VipInfoContract.View, OnRefreshListener {

    companion object {
        /**
         * Key into the arguments bundle: newInstance writes it and initData reads it.
         */
        private const val MEMBER_ID = "member_id"

        /**
         * Keeping the id in the fragment arguments, not in a field, lets it survive when the
         * system re-creates the fragment.
         */
        fun newInstance(member_id: String, ): AccountInfoFragment {
            return AccountInfoFragment().apply {
                arguments = Bundle().apply {
                    putString(MEMBER_ID, member_id)
                }
            }
        }
    }

    /**
     * Each view is looked up in the current view on every use, so a re-created view is used.
     * The cast throws if that use comes while view is null.
     */
    private val mRefreshLayout: SmartRefreshLayout get() = view?.findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout
    private val mOivNumber: OrderItemView get() = view?.findViewById<View>(R.id.oiv_number) as OrderItemView
    private val mIvLevel: ImageView get() = view?.findViewById<View>(R.id.iv_level) as ImageView
    private val mOivStatus: OrderItemView get() = view?.findViewById<View>(R.id.oiv_vip_status) as OrderItemView
    private val mOivSource: OrderItemView get() = view?.findViewById<View>(R.id.oiv_vip_source) as OrderItemView
    private val mOivRegisteredTime: OrderItemView get() = view?.findViewById<View>(R.id.oiv_vip_registered_time) as OrderItemView
    private val mOivUpLine: OrderItemView get() = view?.findViewById<View>(R.id.oiv_vip_up_line) as OrderItemView
    private val mOivUpLineAccount: OrderItemView get() = view?.findViewById<View>(R.id.oiv_vip_up_line_account) as OrderItemView
    private val mOivCommissioner: OrderItemView get() = view?.findViewById<View>(R.id.oiv_commissioner) as OrderItemView

    /**
     * Set once in initData so onRefresh can repeat the request; stays empty until then.
     */
    private var memberId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is attached before the first request, so a pull made while that request is
        // pending already reaches onRefresh.
        initListener()
        initData()
    }

    private fun initListener() {
        mRefreshLayout.setOnRefreshListener(this)
    }

    private fun initData() {
        // If arguments are null or lack the key, the id becomes an empty string and is still sent
        // to the presenter.
        memberId = arguments?.getString(MEMBER_ID, "") ?: ""
        mPresenter.getMemberInfo(memberId)
    }

    override fun getMemberInfoSuccess(bean: CheckAccountModel) {
        // A response can arrive after the view is gone, and every view getter needs a live view,
        // so the callback stops here.
        if (view == null) return
        // The first load from initData does not put the layout into the Refreshing state, so it
        // only fills the rows. A pull-triggered load also ends the spinner.
        if (mRefreshLayout.state == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh()
        }
        showData(bean)
    }

    override fun getMemberSubSuccess(list: List<OperationalModel>, page: Int) {

    }

    fun getMemberAccountSuccess(list: MutableList<out HandoverModel>) {
    }

    override fun getMemberSubFail() {
    }

    /**
     * On failure the rows keep whatever they showed before; only the refresh animation is ended.
     */
    override fun getMemberInfoFail() {
        if (view == null) return
        if (mRefreshLayout.state == RefreshState.Refreshing) {
            mRefreshLayout.finishRefresh()
        }
    }

    fun getMemberAccountFail() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Uses the id saved by initData rather than reading the arguments again.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.getMemberInfo(memberId)
    }

    /**
     * Writes each text field of the model into its own row, all in the same secondary title color,
     * and loads the level icon into the image view.
     */
    private fun showData(bean: CheckAccountModel) {
        mOivNumber.setInfoText(bean.code, R.color.text_second_title_color)
        bean.level_icon.loadImage(mIvLevel, R.drawable.ic_mine_vip)
        mOivStatus.setInfoText(bean.flow_status_str, R.color.text_second_title_color)
        mOivSource.setInfoText(bean.origin_str, R.color.text_second_title_color)
        mOivRegisteredTime.setInfoText(bean.time_str, R.color.text_second_title_color)
        mOivUpLine.setInfoText(bean.parent_name, R.color.text_second_title_color)
        mOivUpLineAccount.setInfoText(bean.parent_code, R.color.text_second_title_color)
        mOivCommissioner.setInfoText(bean.commercial_attache, R.color.text_second_title_color)
    }
}
