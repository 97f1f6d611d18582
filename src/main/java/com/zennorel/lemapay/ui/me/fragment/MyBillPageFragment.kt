/*
 * Hosts the bill tabs: a MagicIndicator tab strip bound to the vp_list ViewPager, whose pages come
 * from MyBillFragmentAdapter. onActivityCreated runs three steps in order: initView (EventBus
 * registration, currency type, navigator and pager), then initListener, then restoreArguments.
 * restoreArguments must come last because it selects the starting tab, and that needs the pager
 * adapter already set. currentPosition and vp_list.tag are kept equal wherever the selected tab
 * changes. Other screens drive the fragment through public methods that forward titles, filters,
 * tab types and refreshes to the navigator or to the child pages.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.getFormattedString
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.event.NotifyEvent
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView
import com.zennorel.lemapay.ui.me.adapter.LeMyBillMainNavigatorAdapter
import com.zennorel.lemapay.ui.me.adapter.MyBillFragmentAdapter
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.util.EventBusCompat
import kotlinx.android.synthetic.main.fragment_my_bill_page.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyBillPageFragment : BaseUnMvpFragment(), ISwitchAccouontView {

    /**
     * Looked up once on first use, which is in setupNavigator, and then cached; the cast needs the
     * fragment's view to exist and hold R.id.indicator by then.
     */
    private val mIndicator by lazy { view?.findViewById<View>(R.id.indicator) as MagicIndicator }
    //默认title
    private val titleArray by lazy { resources.getStringArray(R.array.my_bill_title).toMutableList() }
    //默认未出账
    private val uninitTitleArray by lazy { resources.getStringArray(R.array.my_bill_uninit_title).toMutableList() }

    private var navigatorAdapter: LeMyBillMainNavigatorAdapter? = null
    private var pagerAdapter: MyBillFragmentAdapter? = null
    //设置从哪个tab进入,默认未出账
    private var currentPosition = 0
    /**
     * Only used to pick the default tab in restoreArguments: true gives tab 0 and false gives tab
     * 1.
     */
    private var isBillOut = true
    private var month = ""
    private var currencyType:BillCurrencyTypeModel =BillCurrencyTypeModel.SETTLEMENT_TYPE

    /**
     * Reads each value from saved state first, then from arguments, and otherwise keeps the
     * field's current default.
     */
    private fun restoreArguments(savedInstanceState: Bundle?) {
        isBillOut = if (savedInstanceState != null) {
            savedInstanceState.getBoolean("bill_out_boolean")
        } else {
            arguments?.getBoolean("bill_out_boolean") ?: isBillOut
        }
        month = savedInstanceState?.getString("bill_my_month") ?: arguments?.getString("bill_my_month") ?: month
        // A non-zero argument position wins; 0, which is also what newInstance stores for a null
        // position, falls back to isBillOut. Example: position 0 with isBillOut false gives 1,
        // while position 2 gives 2 whatever isBillOut is.
        currentPosition = arguments?.getInt("my_bill_position", 0)?.takeIf { it != 0 } ?: if(isBillOut) 0 else 1
        // The pager already shows item 0, so only other tabs need selecting; this relies on the
        // adapter set in setupNavigator.
        if (currentPosition != 0) {
            vp_list.setCurrentItem(currentPosition)
        }
        vp_list.tag = currentPosition
    }

    /**
     * 初始化导航条
     */
    private fun setupNavigator() {
        // The tabs don't follow finger drags, scroll smoothly when selected, and keep their
        // natural widths instead of being stretched to fill the strip.
        val commonNavigator = CommonNavigator(context)
        mIndicator.navigator = commonNavigator
        commonNavigator.setSkimOver(true)
        commonNavigator.setFollowTouch(false)
        commonNavigator.isAdjustMode = false
        commonNavigator.setSmoothScroll(true)
        // Starts from the un-billed default titles; updateTitle later replaces them with
        // titleArray.
        commonNavigator.adapter = LeMyBillMainNavigatorAdapter(uninitTitleArray, vp_list).also {
            navigatorAdapter = it
        }

        val isEnableFirstTag = arguments?.getBoolean("isEnableFirstTag")?:false
        val billType = currencyType.billCurrencyType
        val fragmentAdapter = MyBillFragmentAdapter(childFragmentManager, isEnableFirstTag, billType)
        pagerAdapter = fragmentAdapter
        vp_list.adapter = fragmentAdapter
        // Keeping as many offscreen pages as there are titles keeps every tab's fragment alive
        // once it is created, so switching tabs does not destroy and recreate it.
        vp_list.offscreenPageLimit = uninitTitleArray.size

        // Links indicator and pager so that page scrolls and selections are mirrored in the tab
        // strip.
        ViewPagerHelper.bind(mIndicator, vp_list)
    }

    private fun initListener() {
        vp_list.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps currentPosition and vp_list.tag in step with swipes and tab taps.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                vp_list.tag = position
            }
        })
    }

    private fun initView() {
        EventBusCompat.registerSubscriber(this)

        // A missing arguments bundle yields null, which does not match the settlement code, so it
        // selects ORIGINAL_TYPE. This must run before setupNavigator, which passes the code to the
        // pager adapter.
        val billMode = arguments?.getInt("bill_currency_type", BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType)
        currencyType = if (billMode == BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType) BillCurrencyTypeModel.SETTLEMENT_TYPE else BillCurrencyTypeModel.ORIGINAL_TYPE

        setupNavigator()
    }

    fun updateBillFragments(billMode:Int,type:String,isFilterCurrency:Boolean){
       pagerAdapter?.updateFragments(billMode,type,isFilterCurrency)
    }

    /**
     * Index 0 gets the my_bill_title format and any other index gets my_un_bill_title, both filled
     * with month; index must lie within titleArray. After the first call the navigator shows
     * titleArray, so entries not yet updated show their titleArray defaults rather than the
     * un-billed titles.
     */
    fun updateTitle(index:Int,month:String){
        titleArray[index]=
            getFormattedString(if(index==0) R.string.my_bill_title else R.string.my_un_bill_title,context,month)
        navigatorAdapter?.setTitles(titleArray)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_my_bill_page
    }

    /**
     * 获取ViewPager
     */
    fun getViewPager(): ViewPager? {
        return vp_list
    }

    /**
     * Only child pages that are MyBillOutFragment receive the tab type; all other pages are
     * skipped.
     */
    fun updateOutPosition(position: Int) {
        pagerAdapter?.getList()?.forEach {
            if (it is MyBillOutFragment)
                it.setTabType(position)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        restoreArguments(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView, so events stop arriving once the view is gone.
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Delivered on the main thread; it moves from tab 0 to tab 1 and does nothing on any other
     * tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotifyEvent(event: NotifyEvent) {
        if (currentPosition == 0) {
            currentPosition = 1
            vp_list.currentItem = currentPosition
            vp_list.tag = currentPosition
        }
    }

    /**
     * Fans the account-switch refresh out to each child page that implements the same interface.
     */
    override fun onSwitchRefresh() {
       pagerAdapter?.getList()?.forEach {
            if(it is ISwitchAccouontView)
                it.onSwitchRefresh()
        }
    }

    companion object {
        fun newInstance(
            isBillOut: Boolean = true,
            month: String = "",
            isEnableFirstTag: Boolean = false,
            isHistoryBill: Boolean = false,
            billType: Int,
            position: Int?
        ): MyBillPageFragment {
            val fragment = MyBillPageFragment()
            val bundle = Bundle()
            bundle.putBoolean("bill_out_boolean", isBillOut)
            bundle.putBoolean("isEnableFirstTag", isEnableFirstTag)
            bundle.putBoolean("isHistoryBill", isHistoryBill)
            bundle.putString("bill_my_month", month)
            // A null position is stored as 0, which restoreArguments treats as "choose the tab by
            // isBillOut".
            bundle.putInt("my_bill_position", position ?: 0)
            bundle.putInt("bill_currency_type",billType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
