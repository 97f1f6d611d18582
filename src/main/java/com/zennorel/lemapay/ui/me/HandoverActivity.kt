/*
 * Hosts a two-page ViewPager of HandoverFragment pages under a MagicIndicator tab strip, plus a
 * popup menu that opens the invite, role-setting and authorization screens. Callers start it
 * through launch with a start-page flag and an optional SwitchAccountModel. onCreate reads both,
 * builds the pager in initIndicator and, on a first creation only, asks the presenter to switch
 * role using the current account token. The presenter reports back through switchRoleSuccess,
 * which restarts the socket, and through onSwitchRefresh, which forwards the refresh to every
 * page.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.indicator.BaseViewPagerAdapter
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.adapter.LeReviewNavigatorAdapter
import com.zennorel.lemapay.ui.me.contract.ChooseAccountContract
import com.zennorel.lemapay.ui.me.contract.impl.ChooseAccountImpl
import com.zennorel.lemapay.ui.me.fragment.HandoverFragment
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.me.weight.HandoverMenuPopWindow
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.blankj.utilcode.util.ToastUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class HandoverActivity : LemaPayBaseMvpActivity<ChooseAccountContract.View, ChooseAccountContract.Presenter>(),ChooseAccountContract.View {

    companion object {

        /**
         * A subInt above zero opens the second page; model may be null.
         */
        fun launch(context: Context, subInt: Int = 0, model: SwitchAccountModel? = null) {
            val intent = Intent(context, HandoverActivity::class.java)
            intent.putExtra("sub_int", subInt)
            intent.putExtra("change_account_model", model)
            context.startActivity(intent)
        }

    }


    private val indicatorLazy = bind<MagicIndicator>(R.id.indicator)
    private val viewPagerLazy = bind<ViewPager>(R.id.viewpager)
    private val moveMenuLazy = bind<ImageView>(R.id.iv_move_menu)

    /**
     * The titles come from a string array, and their count sets both the tabs and the pager's
     * offscreen limit.
     */
    private val reviewTitleLazy = lazy {
        resources.getStringArray(R.array.hand_over_title).toList()
    }

    /**
     * Holds the pages in pager order; onSwitchRefresh walks this list, so it must hold the same
     * instances the pager shows.
     */
    private val fragments = mutableListOf<HandoverFragment>()
    private lateinit var mLeApplyFragmentAdapter: FragmentPagerAdapter

    private var subInt: Int = 0

    private var changeAccountModel: SwitchAccountModel? = null


    override var mPresenter:ChooseAccountContract.Presenter = ChooseAccountImpl()


    /**
     * The popup is built on first access, which happens in onCreate when its click callback is
     * attached, not at the first tap.
     */
    private val chatMorePopupLazy = lazy {
        HandoverMenuPopWindow(this).createPopup() as HandoverMenuPopWindow
    }

    private val mChatMorePopup by chatMorePopupLazy

    private val mIndicator: MagicIndicator by indicatorLazy
    private val mViewPager: ViewPager by viewPagerLazy


    private val reviewTitle by reviewTitleLazy

    private val ivMoveMenu by moveMenuLazy

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        mIndicator.navigator = commonNavigator
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = LeReviewNavigatorAdapter(reviewTitle,mViewPager)
        fragments.run {
            clear()
            // The tag follows FragmentPagerAdapter's naming, "android:switcher:<pager
            // id>:<position>", so after recreation the fragments the manager restored are reused
            // rather than duplicated; a new one is created only when no tagged fragment exists.
            // Page 0 gets argument "1" and page 1 gets "0".
            add(supportFragmentManager.findFragmentByTag("android:switcher:${mViewPager.id}:0") as? HandoverFragment ?: HandoverFragment.newInstance("1"))
            add(supportFragmentManager.findFragmentByTag("android:switcher:${mViewPager.id}:1") as? HandoverFragment ?: HandoverFragment.newInstance("0"))
            // Inside run, this is the fragments list, so the adapter is backed by the same list
            // that onSwitchRefresh iterates.
            mLeApplyFragmentAdapter = BaseViewPagerAdapter(supportFragmentManager, this)
        }
        mViewPager.adapter = mLeApplyFragmentAdapter
        // With the limit equal to the title count, no page is destroyed when it scrolls off
        // screen.
        mViewPager.offscreenPageLimit = reviewTitle.size

        ViewPagerHelper.bind(mIndicator, mViewPager)
    }


    override fun getLayoutResource(): Int {
        return R.layout.activity_hand_over
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // launch always writes this extra, so the fallback of 1, which opens the second page,
        // applies only when some other caller omits it.
        subInt = intent.getIntExtra("sub_int", 1)
        // A model in the saved state wins over the intent extra. switchRole runs below only
        // on a first creation, not on recreation.
        this.changeAccountModel = savedInstanceState?.getParcelable("change_account_model") ?: intent?.getParcelableExtra("change_account_model")
        // Tapping the toolbar scrolls the visible page to its top; the cast requires every page to
        // be a BaseRefreshListFragment.
        this.toolbar?.setOnClickListener {
            (mLeApplyFragmentAdapter.getItem(mViewPager.currentItem) as BaseRefreshListFragment<*, *, *>).onScrollTop()
        }
        initIndicator()
        if (subInt > 0) {
            // With no animation, the second page is shown at once.
            setCurrent(1, false)
        }
        ivMoveMenu.setOnClickListener { menuView ->
            if (AuthorityUtil.getInstance().hasAccountAuthority(true)) {
                // The offsets of -145 and -10 are converted to pixels and shift the popup left and
                // up from the menu icon; without account authority nothing is shown.
                mChatMorePopup.showAsDropDown(menuView, (-145).toPixelSize(), (-10).toPixelSize())
            }
        }


        mChatMorePopup.setClickCallback { menuId ->
            if (menuId == HandoverMenuPopWindow.getMenuAdd()) {//邀请
                runIfNetworkConnected {
                    //添加客服
                    HandoverInviteActivity.start(this)
                }
            } else if (menuId == HandoverMenuPopWindow.getMenuSetting()) {//角色设置
                HandoverRoleActivity.start(this)
            } else if (menuId == HandoverMenuPopWindow.getMenuAuth()) {//客服授权
                HandOverAuthActivity.start(this)
            }
            // The popup is dismissed after every choice, including ids that match none of the
            // three branches.
            mChatMorePopup.dismiss()
        }
        // Nothing happens when there is no account or the account has no token.
        if (savedInstanceState == null) changeAccountModel?.let { switchRoleModel ->
            LemaPayApplication.getInstance().getAccount()?.token?.let { token ->
                mPresenter.switchRole(switchRoleModel,token)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the account view is shown again each time the activity
        // returns to the foreground.
        ChangeAccountView.show(this) {
            // 对账号进行切换与选择
            AccountListFragment.show(supportFragmentManager){}
        }
    }


    override fun onSwipeFinish() {
        super.onSwipeFinish()
    }

    /**
     * 切换角色后刷新各页面
     */
    override fun onSwitchRefresh() {
        for (i in fragments) {
            i.onSwitchRefresh()
        }
    }

    fun setCurrent(item: Int, isSmooth: Boolean) {
        mViewPager.setCurrentItem(item, isSmooth)
    }

    override fun switchRoleSuccess(account: Account, switchAccountModel: SwitchAccountModel) {
        ToastUtils.showLong(R.string.change_service_account)
        ChangeAccountView.safeguardState()
        // The socket restarts with the websocket value of the account returned by the switch.
        IMWebSocket.instance.restart(account.websocket)
    }

}
