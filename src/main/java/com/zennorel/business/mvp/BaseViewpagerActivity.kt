/*
 * Hosts a ViewPager of subclass fragments and an optional MagicIndicator whose tabs come from
 * getTitles, all wired in onCreate after super.onCreate. Fragments go to the pager adapter and
 * titles go to the navigator adapter. ViewPagerHelper then couples the indicator to the pager.
 */
package com.zennorel.business.mvp

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.indicator.BaseNavigatorAdapter
import com.zennorel.business.indicator.BaseViewPagerAdapter
import com.zennorel.core.commonext.bind
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.zennorel.lemapay.R

abstract class BaseViewpagerActivity : BaseUnMvpActivity() {
    private val viewPagerLazy = bind<ViewPager>(R.id.viewpager)
    protected open val mViewPager by viewPagerLazy
    private var magicIndicator: MagicIndicator? = null

    abstract fun getTitles(): MutableList<String>
    abstract fun getFragments(): MutableList<Fragment>

    override fun getLayoutResource(): Int {
        return R.layout.activity_base_viewpager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        magicIndicator = findViewById(R.id.magic_indicator)
        initViewPagerAndIndicator()
    }

    private fun initViewPagerAndIndicator(){
        val list = getTitles()
        mViewPager.adapter = BaseViewPagerAdapter(supportFragmentManager, getFragments())
        // The limit is taken from the title count, not the fragment count. For example, 4 titles
        // give a limit of 4, so every page of a 4-page pager stays built once created.
        mViewPager.offscreenPageLimit=list.size
        // If the layout has no magic_indicator view, the pager still works but without tabs.
        magicIndicator?.let {
            val commonNavigator = CommonNavigator(this)
            it.navigator = commonNavigator
            // One flag drives both skim-over and adjust mode, so subclasses can only turn them on
            // or off together.
            commonNavigator.isSkimOver = isNavigatorAdjustEnabled()
            commonNavigator.isAdjustMode = isNavigatorAdjustEnabled()
            commonNavigator.adapter =  BaseNavigatorAdapter(list, mViewPager)
            // This forwards the pager's scroll and selection events so the indicator follows
            // swipes.
            ViewPagerHelper.bind(it, mViewPager)
        }
    }

    open fun isNavigatorAdjustEnabled(): Boolean {
        return true
    }

}
