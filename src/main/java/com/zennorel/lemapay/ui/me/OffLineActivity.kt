/*
 * Hosts a tabbed pager of list fragments titled from a string array, with a MagicIndicator
 * navigator bound to the pager, and lets the user switch the active account. Launch extras choose
 * the initial tab and may carry a SwitchAccountModel; on first creation with a token-bearing
 * account, that model is sent to the presenter's switchRole. On success the socket connection
 * restarts for the new account, and onSwitchRefresh passes the refresh on to every page fragment
 * implementing ISwitchAccouontView. initIndicator is the only place mLeApplyFragmentAdapter is
 * assigned, so it must run before anything reads that field.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.viewpager.widget.ViewPager
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.adapter.LeReviewNavigatorAdapter
import com.zennorel.lemapay.ui.me.adapter.OffLineFragmentAdapter
import com.zennorel.lemapay.ui.me.contract.ChooseAccountContract
import com.zennorel.lemapay.ui.me.contract.impl.ChooseAccountImpl
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.blankj.utilcode.util.ToastUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class OffLineActivity :
    LemaPayBaseMvpActivity<ChooseAccountContract.View, ChooseAccountContract.Presenter>(),
    ChooseAccountContract.View {

    companion object {
        /**
         * subInt defaults to 0, which leaves the first tab selected, while any positive value
         * opens the second tab; a null model means no role switch is attempted.
         */
        fun start(context: Context, subInt: Int = 0, model: SwitchAccountModel? = null) {
            val intent = Intent(context, OffLineActivity::class.java)
            intent.putExtra("sub_int", subInt)
            intent.putExtra("change_account_model", model)
            context.startActivity(intent)
        }
    }

    private val mIndicator: MagicIndicator by lazy {
        findViewById<MagicIndicator>(R.id.indicator)
    }

    private val mViewPager: ViewPager by lazy {
        return@lazy findViewById<ViewPager>(R.id.viewpager)
    }

    /**
     * Tab titles; their count drives both the indicator and the pager's offscreen page limit.
     */
    private val reviewTitle: List<String> by lazy {
        val reviewTitle =
            resources.getStringArray(R.array.le_off_line_title)
        reviewTitle.toList()
    }

    private lateinit var mLeApplyFragmentAdapter: OffLineFragmentAdapter

    private var subInt: Int = 0
    private var changeAccountModel: SwitchAccountModel? = null

    private fun initIndicator() {
        val indicator = CommonNavigator(this)
        mIndicator.navigator = indicator
        indicator.setSkimOver(true)
        indicator.isAdjustMode = true
        val leIndicatorAdapter =
            LeReviewNavigatorAdapter(
                reviewTitle,
                mViewPager
            )
        indicator.adapter = leIndicatorAdapter
        mLeApplyFragmentAdapter = OffLineFragmentAdapter(supportFragmentManager)
        mViewPager.adapter = mLeApplyFragmentAdapter
        // The offscreen limit equals the tab count, so with three titles the limit is three and no
        // page is destroyed when moving between tabs.
        mViewPager.offscreenPageLimit = reviewTitle.size
        // Binding keeps the indicator's selected tab and scroll position in step with the pager's
        // swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }

    override var mPresenter: ChooseAccountContract.Presenter = ChooseAccountImpl()


    override fun getLayoutResource(): Int {
        return R.layout.activity_off_line
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subInt = intent.getIntExtra("sub_int", 0)
        val model =
            savedInstanceState?.getParcelable<SwitchAccountModel>("change_account_model")
        // The saved-state bundle is checked before the launch intent, under the same key, so a
        // model found there takes precedence.
        changeAccountModel = model ?: intent?.getParcelableExtra("change_account_model")
        // Tapping the toolbar scrolls the current page back to the top; the cast requires every
        // adapter page to be a BaseRefreshListFragment, and the adapter is ready because clicks
        // arrive only after onCreate returns.
        toolbar?.setOnClickListener {
            val item = mLeApplyFragmentAdapter.getItem(mViewPager.currentItem)
            (item as BaseRefreshListFragment<*, *, *>).onScrollTop()

        }
        initIndicator()
        // Index 1 is selected without animation, after initIndicator, because the pager needs its
        // adapter before an item can be set.
        if (subInt > 0) {
            setCurrent(1, false)
        }
        changeAccountModel?.let {
            val account = LemaPayApplication.getInstance().getAccount()
            // The role switch is only requested on the first creation, when an account with a
            // token is available; otherwise the passed model is ignored.
            if (savedInstanceState == null && account?.token != null) {
                mPresenter.switchRole(it, account.token!!)
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Existing items are cleared first, so repeated calls do not add this screen's menu twice.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_off_line, menu)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu item opens the invite screen, but only when the sub-authority check passes; the
        // selection then falls through to the default handling either way.
        if (AuthorityUtil.getInstance().hasSubAuthority(true)) {
            InviteOffLineActivity.start(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The floating account-switch view is shown each time the screen becomes visible; tapping
        // it opens the account list dialog with the choose-account title and an empty callback.
        ChangeAccountView.show(this) {
            AccountListFragment.show(
                supportFragmentManager,
                32,
                getStringResource(R.string.dialog_choose_account_title)
            ) {}
        }
    }


    override fun onSwitchRefresh() {
        // Pages that do not implement ISwitchAccouontView are skipped.
        mLeApplyFragmentAdapter.getList().forEach { fragment ->
            if (fragment is ISwitchAccouontView) {
                fragment.onSwitchRefresh()
            }
        }
    }

    fun setCurrent(current: Int, smoothScroll: Boolean) {
        mViewPager.setCurrentItem(current, smoothScroll)
    }

    /**
     * Shows a confirmation toast and resets the floating view's state, then passes the returned
     * account's websocket value to the socket restart.
     */
    override fun switchRoleSuccess(account: Account, switchAccountModel: SwitchAccountModel) {
        ToastUtils.showLong(R.string.change_service_account)
        ChangeAccountView.safeguardState()
        //建立新账号的链接
        IMWebSocket.instance.restart(account.websocket)
    }
}
