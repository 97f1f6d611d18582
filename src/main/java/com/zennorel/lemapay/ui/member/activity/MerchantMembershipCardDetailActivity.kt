/*
 * Shows a merchant's membership summary: the total and new member counts, plus a two-column grid
 * of monthly analysis entries. On creation it colours the toolbar and status bar, asks the
 * presenter for the detail data, and makes the two title labels open AllMemberShipActivity. When
 * the contract's success callback arrives, it fills both counts and hands info_list to the grid
 * adapter.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.member.adapter.MonthAnalysisAdapter
import com.zennorel.lemapay.ui.member.contract.MerchantMembershipDetailContract
import com.zennorel.lemapay.ui.member.contract.impl.MerchantMemberShipCardDetailImpl
import com.zennorel.lemapay.ui.member.model.MembershipDataDetailModel
import com.zennorel.lemapay.ui.member.model.MonthAnalysisModel

/**
 * 会员明细--月份
 */
@Presenter(className = MerchantMemberShipCardDetailImpl::class)
@LayoutRes(layout = R.layout.activity_merchant_membership_card_detail)
class MerchantMembershipCardDetailActivity : BaseMvpActivity<MerchantMembershipDetailContract.View, MerchantMembershipDetailContract.Presenter>(), MerchantMembershipDetailContract.View {

    private val tvTotalTitle: TextView by bind(R.id.tv_total_title)
    private val tvNewTitle: TextView by bind(R.id.tv_new_title)
    private val tvTotalQuantity: TextView by bind(R.id.tv_total_quantity)
    private val tvNewQuantity: TextView by bind(R.id.tv_new_quantity)
    private val mRecyclerView: RecyclerView by bind(R.id.recycler_view)

    /**
     * Created once on first use, so a later success callback reuses this adapter and only swaps
     * its data.
     */
    private val mRPAdapter: MonthAnalysisAdapter by lazy {
        MonthAnalysisAdapter()
    }

    /**
     * 月份分析
     */
    private fun initMonthAnalysis(list: MutableList<MonthAnalysisModel>) {
        // Two cells per row; the layout manager and adapter are reassigned on every call.
        mRecyclerView.layoutManager = GridLayoutManager(this, 2)
        mRecyclerView.adapter = mRPAdapter
        mRPAdapter.setNewData(list)
    }

    private fun initUI() {
        // toolbar is nullable, so its background is set only when one exists.
        toolbar?.setBackgroundColor(resources.getColor(R.color.color_ebeff0))
        setStatusColor(R.color.color_ebeff0)
    }

    override fun getMerMembershipDetailDataSuccess(model: MembershipDataDetailModel) {
        tvTotalQuantity.text = model.all_vip_num
        tvNewQuantity.text = model.new_vip_num
        initMonthAnalysis(model.info_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUI()
        // The request goes out after initUI, and its result comes back through
        // getMerMembershipDetailDataSuccess.
        mPresenter.getMerMembershipDetail()
        tvTotalTitle.setOnClickListener {
            // The string passed to start depends on the tapped title: the total title sends "0"
            // and the new title sends "1".
            AllMemberShipActivity.start(this, "0")
        }
        tvNewTitle.setOnClickListener {
            AllMemberShipActivity.start(this, "1")
        }
    }

    companion object {
        /**
         * The intent carries no extras, because the screen loads its own data through the
         * presenter.
         */
        fun start(context: Context){
            context.startActivity(Intent(context,MerchantMembershipCardDetailActivity::class.java))
        }
    }
}
