/*
 * Shows transfer or receipt records as swipeable tabs, one per currency plus a leading "all" tab.
 * onCreate first sets the title and amount group from the launch type, then asks the presenter for
 * currencies. The presenter answers through getCurrencySuccess, which builds the tab indicator and
 * a pager holding one TransferRecordFragment per currency. Retry and account switching reload the
 * currencies, which rebuilds the tabs and pages. Tapping the toolbar scrolls the visible page back
 * to its top.
 */
package com.zennorel.lemapay.ui.transfer

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.indicator.BaseViewPagerAdapter
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.transfer.adapter.TransferRecordTabAdapter
import com.zennorel.lemapay.ui.transfer.contract.TransferRecordContract
import com.zennorel.lemapay.ui.transfer.contract.impl.TransferRecordImpl
import com.zennorel.lemapay.ui.transfer.fragment.TransferRecordFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 转账记录
 */
class TransferRecordActivity : LemaPayBaseMvpActivity<TransferRecordContract.View, TransferRecordContract.Presenter>(), TransferRecordContract.View {

    companion object {

        /**
         * Type 1 titles the screen as transfer records, 2 uses the passed name as the title, and 3
         * titles it as receipts and sets amount group "1".
         */
        fun start(context: Context, type: Int, userId:String="",name: String = "",phone:String="") {
            val intent = Intent(context, TransferRecordActivity::class.java)
            intent.putExtra("extra_type", type)
            intent.putExtra("extra_user_name", name)
            intent.putExtra("extra_phone", phone)
            intent.putExtra("extra_user_id",userId)
            context.startActivity(intent)
        }

    }

    override fun showTabSelected(index: Int) {
    }

    private var pagerAdapter: FragmentPagerAdapter? = null

    val mIndicator: MagicIndicator by lazy { findViewById<MagicIndicator>(R.id.indicator) }

    val mViewPager: ViewPager by lazy { findViewById<ViewPager>(R.id.view_pager) }

    /**
     * Passed unchanged to every page fragment.
     */
    val userId by lazy {
        intent.getStringExtra("extra_user_id")
    }

    /**
     * Defaults to 1 when the extra is absent, which gives the transfer-records title.
     */
    val type by lazy {
        intent.getIntExtra("extra_type",1)
    }

    override var mPresenter: TransferRecordContract.Presenter=TransferRecordImpl()

    /**
     * Stays empty except for type 3. Every fragment receives it, so initView must run before
     * getCurrencySuccess, as onCreate ensures by calling it before loadCurrencies.
     */
    private var amountGroup: String = ""

    private fun initView() {
        // The cast holds because getCurrencySuccess fills the pager only with
        // TransferRecordFragment pages. Until currencies load, pagerAdapter is null and a tap does
        // nothing.
        toolbar?.setOnClickListener {
            pagerAdapter?.let {
                val fragment = it.getItem(mViewPager.currentItem) as TransferRecordFragment
                fragment.onScrollTop()
            }
        }
        when (type) {
            1 -> {
                title = R.string.transfer_record_lb.getStringResource(this)
            }
            2 -> {
                val account=intent.getStringExtra("extra_user_name")
                // With an empty name the early return leaves the base activity's title in place.
                if(TextUtils.isEmpty(account))return
                title=account
            }
            3 -> {
                title = R.string.receipt_lb_menu.getStringResource(this)
                amountGroup = "1"
            }
        }
    }

    /**
     * Inserts the "all" entry, with an empty id, at index 0 of the given list. For two loaded
     * currencies this gives three tabs and three fragments in the same order, so tab i matches
     * page i.
     */
    override fun getCurrencySuccess(currencys: MutableList<CurrencyModel>) {
        val commonNavigator = CommonNavigator(this)
        val allLb=R.string.common_all.getStringResource(this)
        currencys.add(0, CurrencyModel( name = allLb, id = ""))
        commonNavigator.adapter = TransferRecordTabAdapter(currencys, mViewPager)
        mIndicator.navigator = commonNavigator
        // Dividers appear only between titles. Their width comes from overriding intrinsic width,
        // since a plain ColorDrawable reports none, and equals 20 converted by toPixelSize.
        commonNavigator.titleContainer.showDividers  = LinearLayout.SHOW_DIVIDER_MIDDLE
        commonNavigator.titleContainer.dividerDrawable = object : ColorDrawable() {
            override fun getIntrinsicWidth(): Int {
                return 20.toPixelSize()
            }
        }
        ViewPagerHelper.bind(mIndicator, mViewPager)
        val list = arrayListOf<Fragment>()
        currencys.forEach {
            list.add(TransferRecordFragment.newInstance(it, type,userId,amountGroup))
        }
        // Setting the limit to the page count keeps every page alive once created, so switching
        // tabs does not recreate them.
        mViewPager.offscreenPageLimit = list.size
        pagerAdapter = BaseViewPagerAdapter(supportFragmentManager, list)
        mViewPager.adapter = pagerAdapter
    }

    override fun getLayoutResource(): Int = R.layout.activity_transfer_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        mPresenter.loadCurrencies()
    }

    /**
     * Rebuilds the navigator and adapter from scratch through getCurrencySuccess.
     */
    override fun onRetryClick() {
        mPresenter.loadCurrencies()
    }

    override fun onStart() {
        super.onStart()
        //展示切换账户视图
        ChangeAccountView.show(this){
            AccountListFragment.show(supportFragmentManager,128,R.string.dialog_choose_account_title.getStringResource()) {
            }
        }
    }

    override fun onSwitchRefresh() {
        mPresenter.loadCurrencies()
    }

}
