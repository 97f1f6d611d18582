/*
 * Hosts the four tab pages in a ViewPager fed by MainViewPagerAdapter and keeps the tab views'
 * selected state in step with both swipes and tab clicks. On creation it picks the starting tab,
 * asks the presenter for version, invite link and message status, starts its service and registers
 * on EventBus. onDestroy stops the socket and unregisters. EventBus events for push tokens, device
 * login requests and login bans become presenter calls or dialogs. Presenter results and city
 * picks go on to the adapter or its Find fragment, and fragment state is saved and restored
 * through the adapter.
 */
package com.zennorel.lemapay.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.model.event.DeviceApplyLoginEvent
import com.zennorel.lemapay.event.NewTokenEvent
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.home.adapter.MainViewPagerAdapter
import com.zennorel.lemapay.ui.home.contract.MainActivityContract
import com.zennorel.lemapay.ui.home.event.BanLoginEvent
import com.zennorel.lemapay.ui.home.contract.impl.MainActivityImpl
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.merchant.SelectCityActivity
import com.zennorel.lemapay.ui.setting.model.DeviceAuthResultModel
import com.zennorel.lemapay.ui.setting.utils.LockUtil
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页：Home、Find、Chat、Me 四个 tab（MainViewPagerAdapter）
 */
@LayoutRes(layout = R.layout.activity_main)
@Presenter(className = MainActivityImpl::class)
class MainActivity : BaseMvpActivity<MainActivityContract.View, MainActivityContract.Presenter>(), MainActivityContract.View {

    companion object {
        fun launch(context: Context) {
            // 已走完启动流程：扫码、外部 App 的支付请求从此可以处理
            LemaPayApplication.getInstance().setReady(true)
            val intent = Intent(context, MainActivity::class.java)
            // A non-Activity context, such as the application, has no task of its own, so starting
            // an activity from it needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val mViewPager: ViewPager by bind(R.id.vp_main)
    private val mTvTabHome: TextView by bind(R.id.tv_tab_home)
    private val mTvTabFind: TextView by bind(R.id.tv_tab_find)
    private val mTvTabChat: TextView by bind(R.id.tv_tab_chat)
    private val mTvTabMe: TextView by bind(R.id.tv_tab_me)
    /**
     * The list index doubles as the page index: clicking tab 2 selects page 2, so this order must
     * match the adapter's pages.
     */
    private val mTabs by lazy { listOf(mTvTabHome, mTvTabFind, mTvTabChat, mTvTabMe) }
    private val mTvChatBadge: TextView by bind(R.id.tv_chat_badge)
    private lateinit var mAdapter: MainViewPagerAdapter
    /**
     * Last chat unread count, kept so setUnreadNum can redraw the combined badge with only the
     * friend-request part changed.
     */
    private var mChatUnread = 0

    override fun needSwipeBack(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAdapter = MainViewPagerAdapter(supportFragmentManager)
        // On a fresh start the adapter creates its fragments; after recreation it restores them
        // from the bundle that saveFragments filled in onSaveInstanceState.
        if (savedInstanceState == null) mAdapter.initFragments() else mAdapter.restoreFragments(savedInstanceState)
        // Keeps pages up to TAB_SIZE away from the current one attached, so moving between tabs
        // does not tear down the other pages.
        mViewPager.offscreenPageLimit = MainViewPagerAdapter.TAB_SIZE
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        mTabs.forEachIndexed { index, tab ->
            tab.setOnClickListener {
                // The adapter hears the click first, with a flag that is true only when a
                // different tab is chosen. setCurrentItem without animation then switches the
                // page, and onPageSelected moves the highlight.
                mAdapter.onItemSelected(index, mViewPager.currentItem != index)
                mViewPager.setCurrentItem(index, false)
            }
        }
        // 从消息通知进入时打开聊天 tab
        val position = if (intent.hasExtra("EXTRA_APP_ID")) MainViewPagerAdapter.CHAT_POS else MainViewPagerAdapter.MAIN_POS
        // Called directly because onPageSelected does not fire when the starting position already
        // equals the pager's current item.
        selectTab(position)
        mViewPager.setCurrentItem(position, false)

        mPresenter.checkVersion()
        mPresenter.getInviteUrl()
        mPresenter.checkMessageStatus()
        mPresenter.startService()
        // Registration is undone in onDestroy; the subscriber methods below receive nothing before
        // this point.
        EventBus.getDefault().register(this)
        LockUtil.lockIfLeftApp(this)
    }

    /**
     * 新的推送 token 上报服务器
     */
    @Subscribe
    fun onNewToken(event: NewTokenEvent) {
        // No thread mode is given, so this runs on whatever thread posted the event.
        mPresenter.updateToken(event.token)
    }

    /**
     * 其他设备申请登录（socket 300008）：用户同意后授权该设备
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceApplyLogin(event: DeviceApplyLoginEvent) {
        // Delivered on the main thread because it builds a dialog.
        alertDialog {
            setTitle(R.string.device_apply_login)
            positiveButton(R.string.string_ok) {
                // Only the positive button authorises the requesting device by its id; the
                // negative button does nothing more.
                mPresenter.trustDevice(event.device_id, "")
            }
            negativeButton {}
            show()
        }
    }

    /**
     * 被禁止登录（socket 300014）：同登录冲突，提示后退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBanLogin(event: BanLoginEvent) {
        // The dialog goes on the activity at the top of ActivityStack, so it appears over
        // whichever screen is in front.
        LemaPayApplication.getInstance().showLoginDialog(ActivityStack.newInstance().currentActivity, getString(R.string.unlock_please_renew_login))
    }

    private fun selectTab(position: Int) {
        // Exactly one tab ends up selected; a position outside 0..3 leaves none selected.
        mTabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
    }

    /**
     * NFC 扫码添加好友
     */
    fun addFriend(code: String) {
        mPresenter.scanAddFriend(code)
    }

    /**
     * 聊天 tab 未读数
     */
    fun updateBadge(chatUnread: Int, badgeUnread: Int) {
        mChatUnread = chatUnread
        val count = chatUnread + badgeUnread
        // Chat and friend-request counts are added together. Example: 95 and 10 give 105, shown as
        // "99+"; a total of 0 hides the badge.
        mTvChatBadge.text = if (count > 99) "99+" else count.toString()
        mTvChatBadge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /**
     * 好友申请未读数
     */
    fun setUnreadNum(num: Int) {
        // Keeps the stored chat count and replaces only the friend-request count.
        updateBadge(mChatUnread, num)
    }

    override fun checkVersionSuccess(version: CheckVersion) {
        mAdapter.setVersionState(version)
    }

    override fun keepVersion(msg: String) {
        mAdapter.setKeepVersion(msg)
    }

    override fun onAddFriendSuccess() {
        showMessage(R.string.chat_has_been_sent)
    }

    override fun onFriendEachOther(friendUid: String, queueId: String) {
        // Opens ChatActivity on the returned queue id with search type 2.
        ChatActivity.startChatActivity(this, QueueSearchType(queueId, 2))
    }

    override fun switchRoleSuccess(account: Account, switchAccountModel: SwitchAccountModel) {
        mAdapter.onSwitchRefresh()
    }

    override fun trustDeviceSuccess(model: DeviceAuthResultModel) {
    }

    /**
     * 发现 tab：SelectCityActivity 选中的城市（CITY_TYPE 1）或当前定位城市（0）
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from SelectCityActivity that carries data is handled. If the
        // Find fragment is not available, getFindFragment gives null and the result is dropped.
        if (requestCode == SelectCityActivity.RESULT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // CITY_TYPE 1 means a picked city; any other value, including a missing extra, takes
            // the location branch.
            if (data.getIntExtra(SelectCityActivity.CITY_TYPE, 0) == 1) {
                mAdapter.getFindFragment()?.setCityInfo(data.getParcelableExtra(SelectCityActivity.CITY_MODEL))
            } else {
                mAdapter.getFindFragment()?.setLocationCityInfo(data.getParcelableExtra(SelectCityActivity.LOCATION_MODEL))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreFragments in onCreate.
        mAdapter.saveFragments(outState)
    }

    override fun onDestroy() {
        // Undoes what onCreate started: the presenter's socket and the EventBus registration.
        mPresenter.stopSocket()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
