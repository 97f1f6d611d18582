/*
 * Card pack screen with two tabs, coupons at index 0 and member cards at index 1. The `titles`
 * list is shared with `LeMyBillMainNavigatorAdapter`; `updateTitle` rewrites entries in it and
 * pushes the list back so the tab labels show counts. The member-card fragment reports its loaded
 * size through `onLoadResult`, and outside callers can set both counts through `updateCounts`. On
 * a first creation with a `SwitchAccountModel`, the presenter is asked to switch role; on success
 * the floating account view is restored and the socket restarts with the new account's address.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.coupon.adapter.CardPackAdapter
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.adapter.LeMyBillMainNavigatorAdapter
import com.zennorel.lemapay.ui.me.contract.ChooseAccountContract
import com.zennorel.lemapay.ui.me.contract.impl.ChooseAccountImpl
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.member.fragment.MemberCardListFragment
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 卡包
 */
@LayoutRes(layout = R.layout.activity_membership_card_center)
class MembershipCardCenterActivity : LemaPayBaseMvpActivity<ChooseAccountContract.View, ChooseAccountContract.Presenter>(), ChooseAccountContract.View, MemberCardListFragment.OnNoticeListener {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MembershipCardCenterActivity::class.java)
            context.startActivity(starter)
        }
    }


    private val mIndicator by bind<MagicIndicator>(R.id.indicator)
    private val mViewPager by bind<ViewPager>(R.id.viewpager)

    override var mPresenter: ChooseAccountContract.Presenter = ChooseAccountImpl()

    /**
     * Filled with exactly two entries in `initViewPager`; `updateTitle` writes indices 0 and 1, so
     * it must not run before then.
     */
    private val titles = mutableListOf<String>()


    private var switchAccountModel: SwitchAccountModel? = null

    private var cardPackAdapter: CardPackAdapter? = null

    private var navigatorAdapter: LeMyBillMainNavigatorAdapter? = null

    /**
     * Index 0 or 1 formats only that tab from `name` and ignores `total`; -1 sets both, for
     * example `updateTitle(-1, "3", "5")` gives coupon count 3 and member card count 5. Any other
     * index changes nothing but still re-sends the list.
     */
    private fun updateTitle(index: Int, name: String, total: String = "0") {
        when (index) {
            0 -> titles[index] = getFormattedString(R.string.coupon_quantity, getContext(), name)
            1 -> titles[index] = getFormattedString(R.string.member_card_num, getContext(), name)
            -1 -> {
                titles[0] = getFormattedString(R.string.coupon_quantity, getContext(), name)
                titles[1] = getFormattedString(R.string.member_card_num, getContext(), total)
            }
        }
        navigatorAdapter?.setTitles(titles)

    }

    /**
     * A null `vipTotal` counts as 0, so `updateCounts(3, null)` shows 3 coupons and 0 member
     * cards.
     */
    fun updateCounts(couponTotal: Int, vipTotal: Int?) {
        updateTitle(-1, couponTotal.toString(), (vipTotal ?: 0).toString())
    }

    private fun initData() {
        // Does nothing unless a model was received and the current account has a token.
        switchAccountModel?.run {
            LemaPayApplication.getInstance().getAccount()?.token?.let {
                mPresenter.switchRole(this, it)
            }
        }
    }

    private fun initView() {
        setStatusThemeColor()
        initViewPager()
    }

    private fun initViewPager() {
        titles.clear()
        titles.add(getStringResource(R.string.coupon_merchant, getContext()))
        titles.add(getStringResource(R.string.member_card, getContext()))

        val commonNavigator = CommonNavigator(getContext())

        mIndicator.navigator = commonNavigator

        commonNavigator.isSkimOver = true
        // With follow-touch off, the indicator changes only when a page is selected, not while a
        // finger drags between pages.
        commonNavigator.isFollowTouch = false
        commonNavigator.isAdjustMode = true
        commonNavigator.isSmoothScroll = true
        navigatorAdapter = LeMyBillMainNavigatorAdapter(titles, mViewPager)
        commonNavigator.adapter = navigatorAdapter
        cardPackAdapter = CardPackAdapter(supportFragmentManager)
        cardPackAdapter?.run {
            initFragments()
            mViewPager.adapter = this
            // A limit equal to the tab count (2) keeps both pages alive, so the member-card list
            // is not rebuilt when switching tabs.
            mViewPager.offscreenPageLimit = titles.size
        }
        ViewPagerHelper.bind(mIndicator, mViewPager)
        // The `!!` cannot fail here because the adapter was assigned just above. The size check
        // guards `getItem(1)`, and registering this activity is what routes member-card counts to
        // `onLoadResult`.
        if (cardPackAdapter?.count!! >= 2) {
            if (cardPackAdapter?.getItem(1) is MemberCardListFragment) {
                (cardPackAdapter?.getItem(1) as MemberCardListFragment).setOnNoticeListener(this)
            }
        }
    }

    /**
     * Updates only the member-card tab with the fragment's loaded item count.
     */
    override fun onLoadResult(size: Int) {
        updateTitle(1, size.toString())
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        dealStatusBar = false
        super.onCreate(savedInstanceState)

        // Saved state wins over the launching intent; both are read under the same
        // `change_account_model` key.
        switchAccountModel = savedInstanceState?.getParcelable("change_account_model")
                ?: intent?.getParcelableExtra("change_account_model")

        initView()
        // The role switch is requested on a first creation only, not on recreation.
        if (savedInstanceState == null) initData()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the floating account switcher is shown again after the screen
        // returns to the foreground.
        ChangeAccountView.show(this) {
            AccountListFragment.show(supportFragmentManager) {
            }
        }
    }

    /**
     * Reloads only the member-card tab, and only when the second page exists and is a
     * `MemberCardListFragment`.
     */
    override fun onSwitchRefresh() {
        val count = cardPackAdapter?.count
        if (count != null && count >= 2 && cardPackAdapter?.getItem(1) is MemberCardListFragment) {
            (cardPackAdapter?.getItem(1) as MemberCardListFragment).lazyLoad()
        }
    }

    override fun switchRoleSuccess(account: Account, switchAccountModel: SwitchAccountModel) {
        ChangeAccountView.safeguardState()
        // The socket is reconnected with the address carried by the newly switched account.
        IMWebSocket.instance.restart(account.websocket)
    }
}
