/*
 * Hosts a two-page screen for one queue: a chat page and an order page, switched by a tab
 * indicator bound to a pager. onCreate reads the queue id from the intent, builds both pages with
 * it, asks the presenter for the group detail and a queue search, and registers for EventBus and
 * recent-message changes, which onDestroy removes again. Presenter callbacks then fill in the
 * title, mute icon, subtitle and admin id. onNewIntent pushes a new queue id into the existing
 * fragments and reloads instead of rebuilding the pages. A toolbar action opens a popup whose
 * three entries are routed back through onClick.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.indicator.BaseViewPagerAdapter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.NoScrollViewPager
import com.zennorel.business.view.popup.EasyPopup
import com.zennorel.core.ext.inflateView
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.model.SessionModel
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.contract.ChatDetailContract
import com.zennorel.lemapay.ui.chat.contract.impl.ChatDetailPresenterImpl
import com.zennorel.lemapay.ui.chat.event.GroupNameChangeEvent
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.ext.cancelPendingNotifications
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.demand.activity.ScheduleActivity
import com.zennorel.lemapay.ui.leservice.fragment.JourneyChatFragment
import com.zennorel.lemapay.ui.leservice.fragment.LeOrderFragment
import com.zennorel.lemapay.ui.leservice.model.BillInfoBean
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.zennorel.lemapay.ui.me.adapter.LeReviewNavigatorAdapter
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.KeyboardUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 聊天Activity
 *
 */

class JourneyActivity : BaseMvpActivity<ChatDetailContract.View, ChatDetailContract.Presenter>(),ViewPager.OnPageChangeListener,ChatDetailContract.View, View.OnClickListener {
    companion object {
        /**
         * Puts the queue id and the optional subtitle into the intent as extras; the subtitle
         * extra is added even when it is null.
         */
        fun start(context: Context, queue_id:String, titleSub:String? = null){
            context.startActivity(Intent(context, JourneyActivity::class.java).apply {
                putExtra("extra_queue_id", queue_id)
                putExtra("title_sub", titleSub)
            })
        }

        /**
         * Builds "name(code)"; for example, display_name "Trip" and code "A12" give "Trip(A12)". A
         * null bean gives an empty string, and a null field inside a non-null bean is appended by
         * StringBuffer as the text "null".
         */
        fun formatBillInfo(bean: BillInfoBean?):String{
            val buffer = StringBuffer()
            if (bean != null){
                buffer.append(bean?.display_name)
                buffer.append("(")
                buffer.append(bean?.code)
                buffer.append(")")
            }
            return buffer.toString()
        }
    }

    private var chatFragment: JourneyChatFragment? = null
    private var orderFragment: LeOrderFragment? = null
    private var groupDetail: GroupChatDetailModel? = null


    /**
     * Default presenter, read and replaced through the mPresenter override below.
     */
    private var presenter:ChatDetailContract.Presenter = ChatDetailPresenterImpl()
    /**
     * Stays empty until onCreate reads the extra; mQueueId gives read-only access for the listener
     * and the title click.
     */
    private var queueId:String = ""
    val mQueueId: String get() = queueId
    val mChatGroupModel: GroupChatDetailModel? get() = groupDetail

    /**
     * These views are looked up on first use, so they must not be touched before the activity's
     * layout is in place.
     */
    private val viewPager: NoScrollViewPager by lazy { findViewById<NoScrollViewPager>(R.id.viewpager) }
    private val indicator: MagicIndicator by lazy { findViewById<MagicIndicator>(R.id.magic_indicator) }

    private val titleSubView: TextView by lazy { findViewById<TextView>(R.id.toolbar_title_sub) }
    private val titleLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.lin_toolbar_title) }

    /**
     * Only two callbacks act. When this queue's recent message is deleted, the screen closes. A
     * mute change refreshes the title icon. The other callbacks do nothing.
     */
    private val recentMessageListener = object : RecentMessageHelper.SimpleView() {

        override fun onUnreadCountsChanged(unreadCount: Int, systemUnreadCount: Int, interactiveUnreadCount: Int, orderUnreadCount: Int) {

        }

        override fun onRecentMessageDeleted(recentMessage: RecentMessage) {
            if (recentMessage.queue_id == mQueueId) finish()
        }

        override fun onInputtingChanged(queueId: String, inputTips: CharSequence) {
        }

        override fun onOnlineStatusChanged(recentMessage: RecentMessage, process: Long) {

        }

        override fun onSessionMuteChanged(recentMessage: SessionModel) {
            getDoNotDisturb(recentMessage.queue_id,recentMessage.isMute)
        }

        override fun onRemarkNameChanged(recentMessage: RecentMessage) {

        }
    }

    var popup :EasyPopup? = null

    /**
     * Ignores changes for other queues. Bounds are set from the drawable's minimum size because
     * setCompoundDrawables draws nothing without bounds. The icon sits on the right when muted and
     * is cleared otherwise.
     */
    private fun getDoNotDisturb(queue_id:String,isMute:Boolean){
        if (queueId == queue_id){
            val drawable = resources.getDrawable(R.drawable.ic_chat_list_silent)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            toolbar_title?.setCompoundDrawables(null, null, if (isMute) drawable else null, null)
        }
    }

    private fun initListener() {
        titleLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                LeServiceGroupChatDetailActivity.start(this@JourneyActivity,mQueueId)
            }

        })
    }

    /**
     * Order matters: initPages creates the fragments with queueId, so queueId must already be set.
     * The presenter loads and the listener registration follow once the pages exist.
     */
    private fun initView() {
        EventBusCompat.registerSubscriber(this)
        val fragmentManager = supportFragmentManager
        initPages(fragmentManager)

        mPresenter.loadGroupDetail(queueId)


        getDetail()
        cancelPendingNotifications()
        RecentMessageHelper.getInstance().addOnChangeListener(recentMessageListener)
    }


    /**
     * Page order is chat at index 0 and orders at index 1. This must match the string array of tab
     * titles and the index checks in onBackPressed and onPageSelected.
     */
    fun initPages(fm: FragmentManager) {

        val commonNavigator = CommonNavigator(this)
        indicator.setNavigator(commonNavigator)
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        val titles = resources.getStringArray(R.array.journey_service_title).toMutableList()

        commonNavigator.adapter = LeReviewNavigatorAdapter(titles, viewPager)
        var fragments = mutableListOf<Fragment>()
        chatFragment = JourneyChatFragment.newInstance(queueId)
        fragments.add(chatFragment!!)
        orderFragment = LeOrderFragment.newInstance(queueId)
        fragments.add(orderFragment!!)

        // Both fragments are created here once; onNewIntent reuses them, so later queue changes go
        // through updateQueueId rather than through this method.
        var adapter = BaseViewPagerAdapter(fm, fragments)

        viewPager.adapter = adapter
        ViewPagerHelper.bind(indicator, viewPager)
        viewPager.addOnPageChangeListener(this)
    }

    override var mPresenter: ChatDetailContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }
    override fun isNotFriend() {
    }

    override fun onGetFriendDetailSuccess(userInfoBean: UserInfoBean) {
    }

    /**
     * The toolbar title comes from the recent message's nickname, and the mute icon is refreshed
     * from the same record.
     */
    override fun getRecentMessageByQueueIdSuccess(recentMessage: RecentMessage) {
        setTitle(recentMessage.nickname)
        getDoNotDisturb(recentMessage.queue_id,recentMessage.isMute)
    }

    /**
     * Stores the model so mChatGroupModel exposes it, and shows its bill info as the subtitle.
     */
    override fun getGroupDetailSuccess(model: GroupChatDetailModel,admin_id:String) {
        groupDetail = model
        titleSubView?.text = formatBillInfo(groupDetail?.bill_info)
        groupDetail?.let {
            // Only the first entry of user_list is compared with the current user id and removed
            // on a match; this changes the list held in groupDetail itself.
            it?.user_list?.let {
                val iterator = it.iterator()
                if(iterator.hasNext()){
                    if(UserManager.instance.userId.equals(iterator.next().uid)){
                        iterator.remove()
                    }
                }
            }
        }
        // The admin id is passed to the chat page only when it is non-empty, so an empty id leaves
        // any earlier value in place.
        if(admin_id.isNotEmpty()){
            chatFragment?.setAdminId(admin_id)
        }
    }

    override fun getGroupChatDetailFail() {
    }

    /**
     * Opens this screen for the new queue, with a subtitle formatted from the service's bill info.
     */
    override fun createQueueSuccess(queueInfoModel: QueueInfoModel) {
        //加入队列成功
        JourneyActivity.start(this,queueInfoModel.queue_id,formatBillInfo(queueInfoModel.service.bill_info))
    }

    /**
     * Asks the presenter to search for the current queue; the result arrives through
     * getRecentMessageByQueueIdSuccess or the other view callbacks.
     */
    fun getDetail(){
        mPresenter.searchQueue(QueueSearchType(queueId, 1))
    }
    //获取布局ID
    override fun getLayoutResource(): Int = R.layout.activity_journey

    /**
     * Undoes both registrations made in initView, so the EventBus and the shared helper stop
     * calling back into a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
        RecentMessageHelper.getInstance().removeOnChangeListener(recentMessageListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty id when the extra is missing; this must run before initView,
        // which passes queueId to the fragments and the presenter.
        queueId = if(intent.hasExtra("extra_queue_id")){
                intent.getStringExtra("extra_queue_id")
            }else{
                ""
            }

        initView()
        initListener()

    }

    /**
     * Handles the three popup entries. The popup is dismissed before opening the schedule or
     * charge-account screens, and after opening the session-management screen.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_create_demand -> {
                openChargeAccount()
            }
            R.id.tv_schedule_management -> {
                popup?.dismiss()
                ScheduleActivity.start(this)
            }
            R.id.tv_session_management -> {
                LeServiceGroupChatDetailActivity.start(this,queueId)
                popup?.dismiss()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            // The item shows a custom action view whose own click listener opens the popup. The
            // popup is inflated and wired on the first click only, and the same instance is reused
            // later.
            val item = it.add(0, 273, 0, R.string.schedule_management)
            item.setActionView(R.layout.menu_add_journey)
            item.actionView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (popup == null){
                        val contentView = R.layout.popup_joyrney_administration.inflateView(this@JourneyActivity)
                        contentView.findViewById<View>(R.id.tv_create_demand).setOnClickListener(this@JourneyActivity)
                        contentView.findViewById<View>(R.id.tv_session_management).setOnClickListener(this@JourneyActivity)
                        contentView.findViewById<View>(R.id.tv_schedule_management).setOnClickListener(this@JourneyActivity)
                        popup = EasyPopup(this@JourneyActivity)
                                .setContentView(contentView)
                                .setFocusAndOutsideEnable(true)
                                .createPopup()
                    }
                    popup?.showAsDropDown(v)
                }
            })
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Opens the schedule screen for any selected item, whatever its id, then passes the item to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        ScheduleActivity.start(this)
        return super.onOptionsItemSelected(item)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without a queue id are ignored. Otherwise both fragments switch in place and the
        // group detail and queue search are reloaded for the new id.
        if(intent != null && intent.hasExtra("extra_queue_id")){
            queueId = intent.getStringExtra("extra_queue_id")
            //需要切换为当前chatFragment
            chatFragment?.updateQueueId(queueId)
            orderFragment?.updateQueueId(queueId)
            mPresenter.loadGroupDetail(queueId)
            getDetail()
        }
    }

    override fun onBackPressed() {
        // Back is swallowed only when the chat page is showing, its fragment is added and
        // onBackPressed returns false. Every other case takes the default back action.
        if (viewPager.currentItem == 0 && chatFragment?.isAdded!! && chatFragment?.onBackPressed() == false) {
            return
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Scroll-state, scroll and selection events are forwarded to the indicator so the tabs follow
     * the pager.
     */
    override fun onPageScrollStateChanged(state: Int) {
        indicator.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        indicator.onPageSelected(position)
        // When the user moves to the order page, the keyboard is hidden from the chat input, but
        // only while the chat fragment is attached.
        if (position == 1 && chatFragment?.isAdded == true)KeyboardUtils.hideSoftInput(chatFragment!!.mEtInput)
    }

    /**
     * Runs on the main thread because it updates the toolbar title when a group is renamed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupNameChangeEvent(event: GroupNameChangeEvent) {
        setTitle(event.title)
    }

    /**
     * Closes the popup before opening the charge-account screen.
     */
    fun openChargeAccount(){
        popup?.dismiss()
        ChargeAccountActivity.start(this)
    }
}
