/*
 * Shows orders split into status tabs, each tab a list fragment in a ViewPager bound to a
 * MagicIndicator strip, with a service-type filter panel and a search entry. onCreate builds the
 * tabs and pages, then wires the listeners, then asks the presenter for order types. The chosen
 * service type lives in serviceType and is pushed to the visible page's fragment both when the
 * filter changes and when a page is selected, so each page picks up the filter as it comes into
 * view. Each checked-state change of the type checkbox either opens or closes the filter panel.
 */
package com.zennorel.lemapay.ui.leservice

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.indicator.BaseViewPagerAdapter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.adapter.LeOrderListTabAdapter
import com.zennorel.lemapay.ui.leservice.contract.LeOrderSearchContract
import com.zennorel.lemapay.ui.leservice.contract.impl.LeOrderSearchImpl
import com.zennorel.lemapay.ui.leservice.fragment.LeOrderListFragment
import com.zennorel.lemapay.ui.leservice.fragment.ServiceTypeListFragment
import com.zennorel.lemapay.ui.leservice.model.OrderStatusBean
import com.zennorel.lemapay.ui.leservice.model.ValueBean
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@LayoutRes(layout = R.layout.activity_le_order_all_list)
@Presenter(className = LeOrderSearchImpl::class)
class LeOrderAllActivity : BaseMvpActivity<LeOrderSearchContract.View, LeOrderSearchContract.Presenter>(),LeOrderSearchContract.View {

    /**
     * The intent extra holds a status code; a missing extra reads as 0, which opens the all-orders
     * tab.
     */
    companion object{
        /**
         * 订单的精准状态 key
         * */
        private const val SERVICE_STATUS = "service_status"
    }

    private val mIndicator by lazy {
        findViewById<MagicIndicator>(R.id.indicator)
    }

    val mViewPager by lazy {
        findViewById<ViewPager>(R.id.viewpager)
    }

    private val mCbType by lazy {
        findViewById<CheckBox>(R.id.cb_service_type)
    }

    private val mIvSearch by lazy {
        findViewById<View>(R.id.iv_search)
    }

    //订单状态标签
    private val titleArray = mutableListOf<OrderStatusBean>()

    private lateinit var mAdpFragment: FragmentPagerAdapter
    /**
     * Holds one fragment per titleArray entry, in the same order, so a pager position indexes both
     * lists.
     */
    private val mLtOrder = mutableListOf<LeOrderListFragment>()

    /**
     * 记录服务类型筛选
     * */
    private var serviceType = ""

    /**
     * 类别筛选
     * */
    private var mFragmentType: ServiceTypeListFragment? = null

    //进入时的订单状态
    private var serviceStatus = 0

    /**
     * Asks the presenter for order types; its answer arrives in getOrderTypeSuccess.
     */
    private fun initData(){
        mPresenter.getOrderType()
    }

    /**
     * 初始化状态的滑动区域
     * */
    private fun initIndicator(){
        val commonNavigator = CommonNavigator(this)
        mIndicator.navigator = commonNavigator
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = false
        // Both lists are cleared before refilling, so running this again does not duplicate tabs
        // or pages.
        if (titleArray.isNotEmpty()){
            titleArray.clear()
        }
        // Each tab carries the status code its fragment loads, and list order is tab order: for
        // example, code 11 is at position 2.
        titleArray.add(OrderStatusBean(getStringResource(R.string.common_all,this),value = 0))
        titleArray.add(OrderStatusBean(getStringResource(R.string.to_be_conform,this),value = 2))
        titleArray.add(OrderStatusBean(getStringResource(R.string.order_have_query,this),value = 11))
        titleArray.add(OrderStatusBean(getStringResource(R.string.order_confirmed,this),value = 5))
        titleArray.add(OrderStatusBean(getStringResource(R.string.to_be_paid,this),value = 10))
        titleArray.add(OrderStatusBean(getStringResource(R.string.had_paid,this),value = 6))
        titleArray.add(OrderStatusBean(getStringResource(R.string.order_unsubscribe,this),value = 1))
        val adapter = LeOrderListTabAdapter(titleArray,mViewPager)
        commonNavigator.adapter = adapter
        if (mLtOrder.isNotEmpty()){
            mLtOrder.clear()
        }
        titleArray.forEach {
            // The third argument is true only when the bean's key equals "is_change".
            mLtOrder.add(LeOrderListFragment.createAllOrderFragment(it.value,null, it.key == "is_change"))
        }
        //构建ViewPager
        mAdpFragment = BaseViewPagerAdapter(supportFragmentManager,mLtOrder)
        mViewPager.adapter = mAdpFragment
        // Keeps all seven pages alive, so swiping back does not rebuild a fragment or lose its
        // filter.
        mViewPager.offscreenPageLimit = titleArray.size
        ViewPagerHelper.bind(mIndicator, mViewPager)

        //判断进来的时候是哪个状态
        serviceStatus = intent.getIntExtra(SERVICE_STATUS,0)
        // Maps the incoming code to the tab index that matches titleArray's order, so code 10
        // selects position 4. An unknown code leaves the pager on its current page.
        when(serviceStatus){
            0 -> {
                //全部
                mViewPager.currentItem = 0
            }
            2 -> {
                //待确认
                mViewPager.currentItem = 1
            }
            11 -> {
                //有疑问
                mViewPager.currentItem = 2
            }
            5 -> {
                //已确认
                mViewPager.currentItem = 3
            }
            10 -> {
                //待支付
                mViewPager.currentItem = 4
            }
            6 -> {
                //已支付
                mViewPager.currentItem = 5
            }
            1 -> {
                //退订
                mViewPager.currentItem = 6
            }
        }
    }

    private fun initListener(){
        mIvSearch.setOnClickListener {
            // The shared-element animation pairs this view with the view on the search screen that
            // has the same transition name.
            val pair = Pair(mIvSearch, "transition_icon_view")
            val transitionActivityOptions =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,pair)
            LeServiceSearchAllActivity.Companion.start(this,transitionActivityOptions)
        }

        // This fires on every change, including the programmatic uncheck after an item is picked.
        // So a user check opens the panel, and the next change, from the user or from code, closes
        // it.
        mCbType.setOnCheckedChangeListener { _, _ ->
            //服务类型筛选
            showTypeFragment()
        }

        //监听ViewPager滑动
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            // The filter is applied lazily: the page only receives serviceType when it becomes the
            // current page.
            override fun onPageSelected(position: Int) {
                mLtOrder[position].setServiceType(serviceType)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

        })
    }

    private fun initView(){
        toolbar?.setBackgroundColor(com.zennorel.core.ext.getColor(R.color.colorPrimary))
        colorFilterNavigationIcon(R.color.white)
        initIndicator()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        // The order matters. The pager must have its fragments before initListener runs, because
        // onPageSelected indexes mLtOrder.
        initView()
        initListener()
        initData()
    }

    /**
     * 显示过滤的类型的Fragment
     * */
    private fun showTypeFragment(){
        // A null mFragmentType means the panel is closed. The new panel starts with the current
        // serviceType selected.
        if (mFragmentType == null) {
            //创建类型筛选Fragment
            mFragmentType = ServiceTypeListFragment.newInstance(serviceType)
            mFragmentType!!.setItemClickListener(object : ServiceTypeListFragment.OnClickItemClickListener{
                override fun onClickItem(bean: ValueBean?) {
                    //当前选中的类型
                    bean?.run {
                        serviceType = this.value
                        // An empty value means no type filter, so the checkbox shows its default
                        // label instead of a type label.
                        if (TextUtils.isEmpty(value)){
                            mCbType.text = getStringResource(R.string.le_order_sort)
                        }else{
                            mCbType.text = this.labe
                        }
                        // Only the current page is updated now; the other pages get the new type
                        // when they are next selected.
                        mLtOrder[mViewPager.currentItem].setServiceType(serviceType)
                    }
                    // Unchecking triggers the checked-change listener, which runs showTypeFragment
                    // again and closes this panel. If the box is already unchecked, nothing fires.
                    mCbType.isChecked = false
                }
            })
            val beginTransaction = supportFragmentManager.beginTransaction()
            // The panel is placed in the fragment_type container, replacing whatever fragment is
            // there.
            beginTransaction.replace(R.id.fragment_type,mFragmentType!!)
            beginTransaction.commitAllowingStateLoss()
        } else {
            mFragmentType!!.run {
                //隐藏Fragment
                hideFragment(this)
                // Dropping the reference means the next check builds a fresh panel with the
                // then-current serviceType.
                mFragmentType = null
            }
        }
    }

    /***
     * 获取订单中的对行类型
     * */
    override fun getOrderTypeSuccess(serv_type: MutableList<ValueBean>) {

    }

}
