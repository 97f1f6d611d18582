/*
 * Builds a tabbed ViewPager of BillCurrencyListFragment pages with a MagicIndicator header: one
 * page per currency item, plus a leading "all" page when there are two or more items.
 * onActivityCreated reads the list, month, tab and currency type that newInstance packed into the
 * arguments, then calls setupNavigator to create both adapters and bind them. updateItems then
 * refills the same titles and fragments lists that were passed to those adapters and notifies
 * them, so it expects setupNavigator to have run first. setCurrencyType pushes a new type to the
 * existing pages and keeps it for pages built later.
 */
package com.zennorel.lemapay.ui.me.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.indicator.BaseNavigatorAdapter
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.BillOutFragmentAdapter
import com.zennorel.lemapay.ui.me.model.BillCurrencyTypeModel
import com.zennorel.lemapay.ui.wealth.model.MyCurrencyBillItemModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyBillListFragment : BaseUnMvpFragment() {

    private lateinit var list: ArrayList<MyCurrencyBillItemModel>
    /**
     * Pages in tab order, index-aligned with titles. This list instance is handed to the pager
     * adapter, so it is cleared and refilled rather than reassigned.
     */
    private val fragments: MutableList<BillCurrencyListFragment> = mutableListOf()
    private var pagerAdapter: BillOutFragmentAdapter? = null
    private val titles = mutableListOf<String>()
    private var month: String = ""
    /**
     * Holds the default until onActivityCreated decodes the argument. Each page takes the value
     * held at the moment it is built.
     */
    private var currencyType = BillCurrencyTypeModel.SETTLEMENT_TYPE

    /**
     * Both lookups need the view to exist on first access; a null view makes the cast throw.
     */
    private val mIndicator by lazy { view?.findViewById<View>(R.id.flow_indicator) as MagicIndicator }
    private val mViewPager by lazy { view?.findViewById<View>(R.id.flow_viewpager) as ViewPager }

    /**
     * Existing pages are updated at once, and the stored value is used for pages created
     * afterwards.
     */
    fun setCurrencyType(billCurrencyType: BillCurrencyTypeModel) {
        this.currencyType = billCurrencyType
        fragments.forEach {
            it.setBillCurrencyType(billCurrencyType)
        }
    }

    private fun setupNavigator(list: MutableList<MyCurrencyBillItemModel>, month: String, tab: String) {
        val navigator = CommonNavigator(requireActivity())
        navigator.rightPadding = 7.toPixelSize()
        navigator.leftPadding = 7.toPixelSize()
        mIndicator.setNavigator(navigator)
        titles.clear()
        fragments.clear()
        // The "all" page has an empty currency code and comes first, only with two or more items.
        // For example, three items give four tabs, while one item gives a single tab.
        if (list.size > 1) {
            titles.add(R.string.text_all.getStringResource(context))
            fragments.add(BillCurrencyListFragment.newInstance("", month, tab, currencyType.billCurrencyType))
        }
        for (item in list) {
            titles.add(item.name)
            fragments.add(
                BillCurrencyListFragment.newInstance(
                    item.currency_code,
                    month, tab, currencyType.billCurrencyType
                )
            )
        }
        pagerAdapter = BillOutFragmentAdapter(childFragmentManager, fragments)

        navigator.adapter = BaseNavigatorAdapter(
            titles,
            mViewPager,
            R.color.color_999999.getColor(),
            R.color.color_2086f9.getColor()
        )
        mViewPager.adapter = pagerAdapter
        // Keeps up to 20 pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        mViewPager.offscreenPageLimit = 20
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }

    fun updateItems(list: List<MyCurrencyBillItemModel>, month: String, tab: String) {
        // An empty list keeps the current tabs instead of clearing them.
        if (list.isEmpty())
            return
        titles.clear()
        fragments.clear()
        if (list.size > 1) {
            titles.add(R.string.text_all.getStringResource(context))
            fragments.add(BillCurrencyListFragment.newInstance("", month, tab, currencyType.billCurrencyType))
        }
        for (item in list) {
            titles.add(item.name)
            fragments.add(
                BillCurrencyListFragment.newInstance(
                    item.currency_code,
                    month,
                    tab,
                    currencyType.billCurrencyType
                )
            )
        }
        // Relies on the navigator and pager adapter installed by setupNavigator; the pager call is
        // skipped while pagerAdapter is still null.
        mIndicator.navigator.notifyDataSetChanged()
        pagerAdapter?.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(
            list: List<MyCurrencyBillItemModel>,
            month: String,
            tab: String,
            billCurrencyType: Int
        ): MyBillListFragment {
            val fragment = MyBillListFragment()
            val args = Bundle()
            args.putString("bill_my_month", month)
            args.putString("bill_type", tab)
            // The cast requires the caller to pass an ArrayList; any other List throws
            // here.
            args.putParcelableArrayList("MY_BILL_HISTORY_LIST", list as ArrayList<MyCurrencyBillItemModel>)
            args.putInt("bill_currency_type", billCurrencyType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        list = arguments?.getParcelableArrayList<MyCurrencyBillItemModel>("MY_BILL_HISTORY_LIST") ?: arrayListOf()
        month = arguments?.getString("bill_my_month") ?: ""
        val type = arguments?.getString("bill_type") ?: ""
        // Only the settlement code maps to SETTLEMENT_TYPE; any other stored value becomes
        // ORIGINAL_TYPE.
        currencyType = arguments?.getInt(
            "bill_currency_type", BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType
        ).let {
            if (it == BillCurrencyTypeModel.SETTLEMENT_TYPE.billCurrencyType)
                BillCurrencyTypeModel.SETTLEMENT_TYPE
            else
                BillCurrencyTypeModel.ORIGINAL_TYPE
        }
        // Runs after currencyType is decoded, so every page built here gets the argument's type.
        setupNavigator(list, month, type)
    }

    override fun getLayoutResource() = R.layout.fragment_main_list

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
