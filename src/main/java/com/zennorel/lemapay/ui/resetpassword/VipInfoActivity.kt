/*
 * Shows three tabbed pages about one account: account info, online and offline. The account
 * arrives as the account_info extra from start, and only its uid is passed to each page fragment.
 * The tab titles drive a MagicIndicator navigator while the fragments feed the ViewPager.
 * ViewPagerHelper.bind links the two so that swiping pages and selecting tabs stay in step.
 */
package com.zennorel.lemapay.ui.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.indicator.BaseViewPagerAdapter
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.adapter.LeReviewNavigatorAdapter
import com.zennorel.lemapay.ui.resetpassword.fragment.AccountInfoFragment
import com.zennorel.lemapay.ui.resetpassword.fragment.DockingPeopleListFragment
import com.zennorel.lemapay.ui.resetpassword.fragment.UnderLineFragment
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@LayoutRes(layout = R.layout.activity_vip_info)
class VipInfoActivity : BaseUnMvpActivity() {
    private val mIndicator: MagicIndicator by bind(R.id.indicator)
    private val mViewPager: ViewPager by bind(R.id.viewpager)

    private val fragments = mutableListOf<Fragment>()
    private lateinit var mLeApplyFragmentAdapter: FragmentPagerAdapter
    private lateinit var reviewTitle: MutableList<String>
    private lateinit var mAccount: CheckAccountModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        mAccount = intent.getParcelableExtra("account_info")
        // Title order must match the order in which fragments are added below, because the
        // indicator and the pager pair tabs with pages by index: title 0 goes with
        // AccountInfoFragment.
        reviewTitle = mutableListOf(
                getStringResource(R.string.me_account_info, this),
                getStringResource(R.string.on_line, this),
                getStringResource(R.string.offline_title, this))
        val navigator = CommonNavigator(this)
        mIndicator.navigator = navigator
        navigator.setSkimOver(true)
        // Adjust mode spreads the tabs evenly across the indicator width instead of letting them
        // scroll.
        navigator.setAdjustMode(true)
        navigator.adapter = LeReviewNavigatorAdapter(reviewTitle, mViewPager)
        // Clearing first keeps the list at exactly three pages, even if initView runs again on
        // this instance.
        fragments.clear()
        fragments.add(AccountInfoFragment.newInstance(mAccount.uid))
        fragments.add(DockingPeopleListFragment.newInstance(mAccount.uid))
        fragments.add(UnderLineFragment.newInstance(mAccount.uid))
        mLeApplyFragmentAdapter = BaseViewPagerAdapter(supportFragmentManager, fragments)

        mViewPager.adapter = mLeApplyFragmentAdapter
        // With three titles the limit is 3, which covers every page from any position, so all
        // three fragments stay alive and keep their state while swiping.
        mViewPager.offscreenPageLimit = reviewTitle.size

        ViewPagerHelper.bind(mIndicator, mViewPager)
    }

    companion object {
        fun start(context: Context, bean: CheckAccountModel) {
            val intent = Intent(context, VipInfoActivity::class.java)
            intent.putExtra("account_info", bean)
            context.startActivity(intent)
        }
    }
}
