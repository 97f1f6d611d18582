/*
 * Hosts a tabbed wealth section: a ViewPager of child pages, a MagicIndicator tab strip, and a
 * menu icon that opens the bill screen. Views are looked up lazily from the fragment's root view.
 * The page adapter and the indicator are built only on the first lazyLoad call. Page changes
 * toggle the menu icon, and toolbar taps or repeated tab selections send a scroll-to-top request
 * to the current child page. setMenuShowParams feeds an outside flag into the icon's visibility
 * rule.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.adapter.WealthFragmentAdapter
import com.zennorel.lemapay.ui.home.adapter.WealthTabFragmentAdapter
import com.zennorel.lemapay.ui.home.view.IMainListener
import com.zennorel.lemapay.ui.me.MyBillMainActivity

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class WealthFragment : BaseHomeFragment(), ViewPager.OnPageChangeListener, IMainListener {

    companion object {
        fun newInstance(): Fragment {
            return WealthFragment()
        }
    }

    /**
     * These lazy lookups must first run after the view exists, because a null view makes the cast
     * to a non-null type throw; the first result found is then cached.
     */
    val magicIndicator: MagicIndicator by lazy {
        view?.findViewById<MagicIndicator>(R.id.magic_indicator) as MagicIndicator
    }

    val mViewPager: ViewPager by lazy {
        view?.findViewById<ViewPager>(R.id.wealth_viewpager) as ViewPager
    }
    val ivMenu: ImageView by lazy {
        view?.findViewById<ImageView>(R.id.iv_menu) as ImageView
    }

    private var wealAdapter: WealthFragmentAdapter? = null
    val arrayTabTitlte: List<String>? by lazy {
        activity?.resources?.getStringArray(R.array.wealth_tab_title)?.toList()
    }

    val mToolBar: View by lazy {
        view?.findViewById<View>(R.id.rl_toolbar) as View
    }

    /**
     * wealAdapter must be assigned before this runs, since the pager takes whatever the adapter
     * field holds at this moment; ViewPagerHelper.bind keeps the tab highlight in step with the
     * pager position.
     */
    private fun initViewPager() {
        mViewPager.adapter = wealAdapter
        val commonNavigator = CommonNavigator(requireActivity())
        // The tab titles are read with !!, so this needs an attached activity whose title array
        // resolved.
        commonNavigator.adapter = WealthTabFragmentAdapter(arrayTabTitlte!!, mViewPager)
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, mViewPager)
        mViewPager.addOnPageChangeListener(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.wealth_fragment_layout
    }


    override fun lazyLoad() {
        super.lazyLoad()
        // Because of the null check, setup happens only on the first lazyLoad; later calls reuse
        // the existing adapter and its pages.
        if (wealAdapter == null) {
            wealAdapter = WealthFragmentAdapter(childFragmentManager)
            wealAdapter!!.initFragments()
            initViewPager()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        ivMenu.setOnClickListener {
            activity?.let {
                it.runIfNetworkConnected {
                    MyBillMainActivity.launch(requireActivity())
                }
            }

        }

        //返回顶部
        mToolBar.setOnClickListener {
            onScrollTop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var canShowMenu = false;
    /**
     * When changePosition is false, the current page is scrolled to the top; when it is true,
     * nothing happens here.
     */
    override fun onItemTabSelected(changePosition: Boolean) {
        wealAdapter?.let {
            if (!changePosition) {
                (it.getItem(mViewPager.currentItem) as BaseWealthFragment<*, *>).onScrollTop()
            }
        }
    }

    /**
     * Every page that getItem returns must be a BaseWealthFragment, or the cast throws.
     */
    override fun onScrollTop() {
        wealAdapter?.let {
            (it.getItem(mViewPager.currentItem) as BaseWealthFragment<*, *>).onScrollTop()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }


    override fun onPageSelected(position: Int) {
        // The icon shows only on the page at index 1, and only while canShowMenu is true; for
        // example, page 1 with the flag false keeps it hidden.
        ivMenu.setVisible(position == 1 && canShowMenu)
    }

    fun setMenuShowParams(show: Boolean) {
        canShowMenu = show
        // Re-applies the rule to the current page, so a flag change shows at once without waiting
        // for a page change.
        onPageSelected(mViewPager.currentItem)
    }
}
