/*
 * Hosts a tabbed wallet screen whose pages come from a fragment adapter, with a tab indicator kept
 * in step with the ViewPager. In onCreate it reads the starting tab and an optional account-switch
 * model, builds the views and listeners, and on a first creation asks the presenter to switch
 * role. When the switch succeeds the presenter calls back, and the screen shows a toast and
 * restarts the socket with the new account's address. onSwitchRefresh passes the refresh on to
 * each page that supports it. The activity is registered with the event bus from onCreate until
 * onDestroy.
 */
package com.zennorel.lemapay.ui.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.adapter.WealthTabFragmentAdapter
import com.zennorel.lemapay.ui.home.event.NotifyEvent
import com.zennorel.lemapay.ui.home.fragment.BaseWealthFragment
import com.zennorel.lemapay.ui.home.model.BillParamsType
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.adapter.OffWalletBeiFragmentAdapter
import com.zennorel.lemapay.ui.me.contract.ChooseAccountContract
import com.zennorel.lemapay.ui.me.contract.impl.ChooseAccountImpl
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.ToastUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 乐花钱页面
 */
class LeWalletActivity : LemaPayBaseMvpActivity<ChooseAccountContract.View, ChooseAccountContract.Presenter>(), ChooseAccountContract.View, ViewPager.OnPageChangeListener {


    private val indicator by bind<MagicIndicator>(R.id.indicator)
    private val viewPager by bind<ViewPager>(R.id.viewpager)

    /**
     * Tab titles come from a string array; their count also sets how many pages the ViewPager
     * keeps alive.
     */
    private val reviewTitle by lazy {
        this.resources.getStringArray(R.array.wealth_tab_title).toList()
    }

    private val menuIcon by bind<ImageView>(R.id.iv_my_menu)

    /**
     * Assigned only in initIndicator, so reading it before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentAdapter: OffWalletBeiFragmentAdapter
    /**
     * Starting page index, 0 unless the launching intent passes a "current" extra.
     */
    private var currentTabIndex = 0

    companion object {}

    override var mPresenter: ChooseAccountContract.Presenter = ChooseAccountImpl()

    override fun getLayoutResource(): Int = R.layout.activity_le_wallet_layout

    /**
     * Switch request for this screen, or null when it was opened without one.
     */
    private var accountModel: SwitchAccountModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before super.onCreate, so events can arrive during the base setup.
        EventBusCompat.registerSubscriber(this)
        currentTabIndex = intent?.getIntExtra("current", currentTabIndex)?:0
        // Saved state takes priority over the intent, so a recreated activity keeps the model it
        // was given.
        accountModel = savedInstanceState?.getParcelable("change_account_model")
                ?: intent?.getParcelableExtra("change_account_model")
        super.onCreate(savedInstanceState)
        // Order matters: initView creates fragmentAdapter, and onSwitchRefresh iterates it, so
        // initData, which can start switchRole, must run after initView. It runs on a first
        // creation only, not on recreation.
        initView()
        initListener()
        if (savedInstanceState == null) initData()
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        indicator.navigator = commonNavigator
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = WealthTabFragmentAdapter(reviewTitle, viewPager)
        fragmentAdapter = OffWalletBeiFragmentAdapter(supportFragmentManager)
        viewPager.adapter = fragmentAdapter
        // Setting the limit to the number of titles keeps every page's fragment in memory after it
        // is first built.
        viewPager.offscreenPageLimit = reviewTitle.size
        ViewPagerHelper.bind(indicator, viewPager)
    }

    private fun initListener() {
        menuIcon.setOnClickListener {
            runIfNetworkConnected {
                MyBillMainActivity.launch(context = this)
            }
        }
        viewPager.setOnPageChangeListener(this)
        // Setting a listener does not report the page already shown, so the menu icon is synced by
        // hand here; for example, a start on tab 1 shows it at once.
        onPageSelected(viewPager.currentItem)
    }


    private fun initView() {
        setStatusColor(R.color.pageBackground)
        initIndicator()
        if (toolbar != null) {
            toolbar?.setOnClickListener {
                // Tapping the toolbar scrolls the visible page to the top, but only if its
                // fragment is attached.
                var fragment = (fragmentAdapter.getItem(viewPager.currentItem)
                        as BaseWealthFragment<*, *>)
                if (fragment.isAdded) {
                    fragment.onScrollTop()
                }
            }
        }
        // Index 0 is the ViewPager default, so only other tabs need an explicit jump.
        if (currentTabIndex != 0) {
            viewPager.currentItem = currentTabIndex
        }
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // The menu icon that opens the bill screen shows only on page index 1 and is hidden on
        // every other page.
        when (position) {
            1 -> {
                menuIcon.visibility = View.VISIBLE
            }
            else -> {
                menuIcon.visibility = View.GONE

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotifyEvent(event: NotifyEvent) {
        when (event.type) {
            BillParamsType.TAG_YPE_NULL -> {
            }
            BillParamsType.TAG_YPE_BILL_PRE -> {
            }
            BillParamsType.TAG_YPE_BILL_HAD_OUT -> {
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so the account-switch float view is shown again every time the
        // screen returns to the foreground.
        ChangeAccountView.show(this, onClick = {
            AccountListFragment.show(supportFragmentManager, 8, getStringResource(R.string.dialog_choose_account_title)) { }
        })
    }

    private fun initData() {
        // The switch request is sent only when there is a model, a current account and a token; if
        // any is missing, nothing happens.
        accountModel?.let {
            LemaPayApplication.getInstance().getAccount()?.apply {
                token?.let { accountToken -> mPresenter.switchRole(it, accountToken) }
            }
        }
    }

    override fun onSwitchRefresh() {
        // Pages that do not implement ISwitchAccouontView are skipped.
        for (f in (fragmentAdapter.getList())) {
            if (f is ISwitchAccouontView) {
                f.onSwitchRefresh()
            }
        }
    }

    override fun switchRoleSuccess(account: Account, switchAccountModel: SwitchAccountModel) {
        ToastUtils.showLong(R.string.change_service_account)
        ChangeAccountView.safeguardState()
        // The socket is restarted with the websocket address of the account the presenter
        // returned.
        IMWebSocket.instance.restart(account.websocket)
    }

}
