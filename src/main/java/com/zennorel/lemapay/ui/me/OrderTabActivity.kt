/*
 * Shows orders split into status tabs. A MagicIndicator CommonNavigator is built from the status
 * label array and bound to a ViewPager. The pager holds one OrderListFragment per label, each
 * built with the tab entry at the same index plus from_type and currency_code. start packs
 * select_position, from_type and currency_code into the intent, and initView reads them back to
 * build the fragments and choose the first page. The toolbar click handler reaches the visible
 * fragment through the pager adapter.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.indicator.BaseViewPagerAdapter
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.OrderTabAdapter
import com.zennorel.lemapay.ui.me.fragment.OrderListFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class OrderTabActivity : BaseUnMvpActivity() {

    val mIndicator: MagicIndicator by bind(R.id.indicator)
    val mViewPager: ViewPager by bind(R.id.view_pager)
    val mStatusArray by lazy {
        resources.getStringArray(R.array.order_status_array)
    }

    val mStatusTabArray by lazy {
        resources.getStringArray(R.array.order_status_tab)
    }

    /**
     * A null intent or a missing extra both give an empty string.
     */
    val currency_code by lazy { intent?.getStringExtra("currency_code") ?: "" }
    /**
     * A null intent or a missing extra both give -1, the same default start uses.
     */
    val from_type by lazy { intent?.getIntExtra("from_type", -1) ?: -1 }

    /**
     * Assigned near the end of initView and read by the toolbar click handler to find the visible
     * page.
     */
    private lateinit var mBaseViewPagerAdapter: BaseViewPagerAdapter


    override fun getLayoutResource(): Int {
        return R.layout.activity_o2o_order
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {

        // Tapping the toolbar tells the visible order list to scroll back to the top
        toolbar?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (this@OrderTabActivity.mBaseViewPagerAdapter.count > 0) {
                    // The cast holds because initView puts only OrderListFragment instances into
                    // the adapter's list.
                    val fragment = this@OrderTabActivity.mBaseViewPagerAdapter.getItem(this@OrderTabActivity.mViewPager.currentItem) as OrderListFragment
                    fragment.scrollToTop()
                }
            }
        })
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the tabs across the indicator's full width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        val orderTabAdapter = OrderTabAdapter(mStatusArray, mViewPager)

        commonNavigator.adapter = orderTabAdapter
        mIndicator.setNavigator(commonNavigator)
        // Keeps the indicator's selection and scroll offset in step with pager swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager)

        val orderList = ArrayList<Fragment>()
        // The tab array is read at the same index as the label array, so it needs at least as many
        // entries. For example, label index 2 builds its fragment with tab entry 2.
        for ((count, status) in mStatusArray.withIndex()) {
            val tabStatus = mStatusTabArray[count]
            val newInstance = OrderListFragment.newInstance(tabStatus, from_type, currency_code)
            orderList.add(newInstance)
        }

        // A limit equal to the page count keeps every created fragment alive, so switching tabs
        // does not rebuild the lists.
        mViewPager.offscreenPageLimit = mStatusArray.size

        mBaseViewPagerAdapter = BaseViewPagerAdapter(supportFragmentManager, orderList)
        mViewPager.adapter = mBaseViewPagerAdapter
        // Defaults to the first tab, and false jumps straight there without a scroll animation.
        mViewPager.setCurrentItem(intent.getIntExtra("select_position", 0),false)
    }

    companion object {
        fun start(context: Context, selectPosition: Int = 0, fromType: Int = -1, currency_code: String = "") {
            val intent = Intent(context, OrderTabActivity::class.java)
            intent.putExtra("select_position", selectPosition)
            intent.putExtra("from_type", fromType)
            intent.putExtra("currency_code", currency_code)
            context.startActivity(intent)
        }
    }

}
