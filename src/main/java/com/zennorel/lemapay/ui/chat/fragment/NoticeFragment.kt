/*
 * Shows a paged, refreshable list of notices, marks the unread ones on screen as read, and opens a
 * detail screen chosen by each notice's type. After every refresh, and whenever scrolling changes
 * state, collectMsgIds gathers the unread ids up to the last visible row, updateUnreadBadge
 * subtracts their count from the "msg_unread_count" preference, and the presenter is asked to mark
 * them read. A tap stores the notice's bill id, message id and pid in fields. For a linked-account
 * notice the presenter switches role first, and switchRoleSuccess then calls onSwitchRefresh,
 * which reads those stored fields to navigate.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.socket.IMWebSocket
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.chat.InviteDockingDetailActivity
import com.zennorel.lemapay.ui.chat.InviteNoticeDetailActivity
import com.zennorel.lemapay.ui.chat.adapter.NoticeAdapter
import com.zennorel.lemapay.ui.chat.contract.NoticeContract
import com.zennorel.lemapay.ui.chat.contract.impl.NoticePresenterImpl
import com.zennorel.lemapay.ui.chat.model.JumpBillModel
import com.zennorel.lemapay.ui.chat.model.NoticeModel
import com.zennorel.lemapay.ui.home.model.NewsCountModel
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.AdjustmentDetailActivity
import com.zennorel.lemapay.ui.me.AmountDetailActivity
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.me.HandoverActivity
import com.zennorel.lemapay.ui.me.MyBillMainActivity
import com.zennorel.lemapay.ui.me.OffLineActivity
import com.zennorel.lemapay.ui.pay.PayBatchRechargeConfirmActivity
import com.zennorel.lemapay.ui.pay.PaySignDetailActivity
import com.zennorel.lemapay.ui.setting.PaySignListActivity
import com.zennorel.lemapay.ui.splash.event.ReadMsgEvent
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.MyHistoryMonthBillActivity
import com.zennorel.lemapay.ui.wealth.WalletActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 通知列表
 */
class NoticeFragment :BaseRefreshListFragment<NoticeModel, NoticeContract.View, NoticeContract.Presenter>(), NoticeContract.View {

    override var mPresenter: NoticeContract.Presenter = NoticePresenterImpl()
    /**
     * Snapshot of the last refreshed page; collectMsgIds walks this list by index, so
     * onNoticeDeleted filters it alongside the adapter to keep the two aligned.
     */
    private var notices: List<NoticeModel> = emptyList()
    /**
     * Resolved lazily on first access from initListener, after the view exists; the cast throws if
     * the fragment has no view at that moment.
     */
    private val tvAllRead: RoundedButton by lazy { view?.findViewById<View>(R.id.btn_read) as RoundedButton }
    /**
     * Written by the delayed first-page read in onRefreshListSuccess.
     */
    private var lastVisiblePos : Int = 0
    /**
     * Type of the last tapped linked-account notice, kept so onSwitchRefresh can navigate once the
     * asynchronous role switch finishes.
     */
    private var relationType: Int = 0
    /**
     * Set on tap and read by showNoticeEmpty to mark that row read in the adapter.
     */
    private var selectedMsgId: String = ""
    private var billId = ""
    private var pid = ""
    /**
     * Starts as the "msg_id" argument, is passed to every getList call, and is cleared once a
     * refreshed page contains that id.
     */
    private var msgId  = ""
    /**
     * Used by the scroll listener as the read count; it is set to 1 for each collection and to
     * the number of ids when the ids contain a comma.
     */
    var pendingReadCount = 1
    private val relAllRead: RelativeLayout by lazy { view?.findViewById<View>(R.id.rel_read) as RelativeLayout }
    private val tvUnRead: TextView by lazy { view?.findViewById<View>(R.id.tv_unread) as TextView }

    companion object {
        /**
         * Stores the id under the same "msg_id" key that initData reads back.
         */
        fun newInstance(msg_id: String) : NoticeFragment {
            val fragment = NoticeFragment()
            val arguments = Bundle()
            arguments.putString("msg_id", msg_id)
            fragment.arguments = arguments
            return fragment
        }
    }

    private fun initData() {
        msgId = arguments?.getString("msg_id") ?: ""
        // Shows the unread bar only for a positive stored count; for example, 3 fills the
        // formatted label with 3, while 0 or a missing key hides the bar.
        val count = SPUtils.getInstance().getInt("msg_unread_count")
        if (count > 0) {
            relAllRead.show()
            tvUnRead.text = getFormattedString(R.string.str_unreadcount_now, context, count)
        } else {
            relAllRead.setGone()
        }
    }

    private fun initListener() {
        tvAllRead.setOnClickListener { mPresenter.readAllMsg() }
        // Runs on every scroll state change, so the same visible unread ids can be sent more than
        // once until a refresh updates their action flag.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                super.onScrollStateChanged(view, newState)
                val linearLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                val msgIds = collectMsgIds(lastVisibleItem)
                if(msgIds.isNotEmpty()) {
                    pendingReadCount = 1
                    // A single id has no comma and counts as 1; "a,b,c" splits into 3.
                    if (msgIds.contains(",")) {
                        val split = msgIds.split(",")
                        pendingReadCount = split.size
                    }
                    // The badge drops before the network check, so the local count falls even when
                    // offline and the request is skipped.
                    updateUnreadBadge(pendingReadCount)
                    requireActivity().runIfNetworkConnected {
                        mPresenter.markNoticeRead(msgIds)
                    }
                } else {
                    // Zero reaches the branch that clears the bar only when the stored count is
                    // not positive.
                    updateUnreadBadge(0)
                }
            }
        })

        // Returning true consumes the long press, so no item click follows; deletion runs only
        // after the user confirms.
        mAdapter.setOnItemLongClickListener { adapter, _, position ->
            val notice = adapter.getItem(position) as? NoticeModel
            alertDialog(this) {
                setTitle(R.string.delete_msg_title)
                negativeButton(R.string.common_cancel)
                positiveButton(R.string.common_confirm) {
                    requireActivity().runIfNetworkConnected {
                        // The forced unwrap throws if the adapter item was not a NoticeModel.
                        mPresenter.deleteNotice(notice!!.msg_id)
                    }
                }
            }.show()
            true
        }
    }

    /**
     * Types not listed here do nothing. Some branches skip an empty billId and others pass it
     * through unchecked. Type 41 opens no screen and asks the presenter to reject instead.
     */
    private fun navigateByType(type: Int, billId: String) {
        when(type) {
            1, 2, 3, 4, 6, 7, 8, 9, 16, 28, 29, 31, 35 -> {
                if(!TextUtils.isEmpty(billId)) {
                    BillDetailActivity.start(requireActivity(), billId, false, pid)
                }
            }
            10 -> {
                if(!TextUtils.isEmpty(billId)) {
                    AmountDetailActivity.launch(requireActivity(), billId, false, pid)
                }
            }
            11, 40 -> {
                WalletActivity.start(requireActivity())
            }
            17 -> {
                if(!TextUtils.isEmpty(billId)) {
                    //billId为0时进入离线账单页
                    if (billId == "0") {
                        OffLineActivity.start(requireActivity(), 1)
                    } else {
                        InviteNoticeDetailActivity.start(context, billId)
                    }
                }
            }
            21 -> {
                InviteNoticeDetailActivity.start(context, billId, pid)
            }
            18, 32 -> {
                MyBillMainActivity.launch(requireActivity())
            }
            20 -> {
                if(!TextUtils.isEmpty(billId)) {
                    AmountDetailActivity.launch(requireActivity(), billId, true, pid)
                }
            }
            25 -> {
                BillDetailActivity.start(requireActivity(), billId, true, pid)
            }
            33 -> {
                InviteDockingDetailActivity.start(context,billId)
            }
            38 -> {
                PaySignDetailActivity.start(context, billId, pid)
            }
            39 -> {
                PaySignListActivity.start(requireActivity(), pid)
            }
            22 -> {
                if(!TextUtils.isEmpty(billId)) {
                    AdjustmentDetailActivity.start(requireActivity(), billId);
                }
            }
            41 ->{
                mPresenter.rejectNotice(billId)
            }
            44 -> {
                PayBatchRechargeConfirmActivity.start(requireActivity(), billId, pid)
            }
            19 -> {
                HandoverActivity.launch(requireActivity(), 1)
            }
        }
    }

    /**
     * Tab 1 opens the bill screen at index 0, tab 2 at index 1, and tab 3 the month history for
     * data.month; any other tab is ignored.
     */
    override fun showJumpBill(data:JumpBillModel) {
        when(data.tab) {
            1 -> {
                MyBillMainActivity.launch(mContext, 0, true)
            }
            2-> {
                MyBillMainActivity.launch(mContext, 1, true)
            }
            3-> {
                MyHistoryMonthBillActivity.start(mContext, data.month, "",0)
            }
        }
    }

    override fun onNoticeDeleted(msg_id: String) {
        // 删除后立即结束遍历，被遍历的正是适配器的数据列表
        for ((index, notice) in mAdapter.data.withIndex()) {
            val item = notice as NoticeModel
            if (item.msg_id == msg_id) {
                //刷新列表
                mAdapter.remove(index)
                // Filters the snapshot too, so collectMsgIds indexes the same rows the adapter
                // shows.
                notices = notices.filter { it.msg_id != msg_id }
                mAdapter.notifyItemChanged(index)
                ToastUtils.showShort(getStringResource(R.string.delete_success, requireActivity()))
                break
            }
        }
    }

    /**
     * Both calls touch views found through view, which exists by this point.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
        initData()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val notice = mAdapter.getItem(position) as NoticeModel

        // Stored in fields rather than locals, because a role switch completes later and
        // onSwitchRefresh navigates with these values.
        billId = notice.push_data.bill_id
        selectedMsgId = notice.msg_id
        pid = notice.pid
        // 点击时自动变为已读标记
        requireActivity().runIfNetworkConnected {
            // The accept request goes out for every tap, before any navigation or role switch.
            mPresenter.acceptNotice(selectedMsgId)
        }

        //关联账号的消息需先切换到对应账号
        if (notice.is_relation == 1) {
            relationType = notice.type
            val loginAccount = LemaPayApplication.getInstance()
                    .getAccount()
            val recentSwitchList = SwitchAccountUtils.getAllSwitchList()
            // Every saved account whose uid equals the notice's pid triggers switchRole; if none
            // matches, nothing opens. An empty switch list navigates directly instead.
            if (recentSwitchList.isNotEmpty()) {
                recentSwitchList.forEachIndexed { index, switchAccountModel ->
                    if (switchAccountModel.uid == notice.pid && loginAccount != null) {
                        val token = loginAccount.token
                        if (token != null) {
                            mPresenter.switchRole(switchAccountModel, token)
                        }
                    }
                }
            } else {
                navigateByType(notice.type, billId)
            }
        } else {
            navigateByType(notice.type, billId)
        }
        LogUtils.e("noticelog", "===${notice.type}")
    }

    /**
     * Restarts the socket with the new account's address before refreshing, so incoming messages
     * follow the switched role.
     */
    override fun switchRoleSuccess(account: Account, switchAccountModel: SwitchAccountModel) {
        ToastUtils.showLong(R.string.change_service_account)
        ChangeAccountView.safeguardState()
        IMWebSocket.instance.restart(account.websocket)
        //切换到新角色
        onSwitchRefresh()
    }

    /**
     * Reloads the list under the new role, then opens the screen for the stored relationType and
     * billId.
     */
    override fun onSwitchRefresh() {
        super.onSwitchRefresh()
        refreshList()
        navigateByType(relationType, billId)
    }

    override fun onRefreshListSuccess(currentPage: Int, total: Int, other_total: Int?, list: List<NoticeModel>, action: Any?) {
        super.onRefreshListSuccess(currentPage, total, other_total, list, action)
        // Replaces both the adapter data and the snapshot, so earlier pages are not kept.
        mAdapter.setNewData(list)
        notices = list

        // Clears msgId once the page contains it, so later getList calls no longer pass it.
        if(msgId.isNotEmpty() && notices.isNotEmpty()) {
            notices.forEachIndexed { index, item ->
                if(item.msg_id == msgId) {
                    val layoutManager = (mRecyclerView.layoutManager as LinearLayoutManager)
                    msgId = ""
                }
            }
        }

        // Deferred so layout has run; before that, findLastVisibleItemPosition returns -1, which
        // matches no index and would read nothing.
        delayFunc {
            //初始时，先把第一页读取
            val linearLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition()
            val msgIds = collectMsgIds(lastVisiblePos)
            if(msgIds.isNotEmpty()) {
                var readCount = 1
                if (msgIds.contains(",")) {
                    val split = msgIds.split(",")
                    readCount = split.size
                }
                updateUnreadBadge(readCount)
                requireActivity().runIfNetworkConnected {
                    mPresenter.markNoticeRead(msgIds)
                }
            } else {
                updateUnreadBadge(0)
            }
        }
    }

    /**
     * Joins the ids of unread rows (action 0) from index 0 through lastVisibleItem and drops the
     * trailing comma. For example, actions [0,1,0] with lastVisibleItem 1 give only the first id;
     * nothing unread gives "".
     */
    fun collectMsgIds(lastVisibleItem: Int): String {
        var builder = StringBuffer()
        notices.forEachIndexed {curIndex, item ->
            if (curIndex <= lastVisibleItem && item.action == 0) { //未读
                builder.append(item.msg_id).append(",")
            }
        }
        return if(builder.isNotEmpty()) builder.deleteCharAt(builder.length-1).toString() else ""
    }

    /**
     * Only the label changes unless the count reaches zero: stored 5 minus 2 shows 3 but leaves 5
     * stored. Stored 2 minus 3 gives -1, which hides the bar and writes 0 to both the count and
     * the news model.
     */
    fun updateUnreadBadge(readCount: Int) {
        var count = SPUtils.getInstance().getInt("msg_unread_count")
        if(readCount > 0) {
            count -= readCount
            if(count == 0 || count < 0){
                relAllRead.setGone()
                SPUtils.getInstance().put("msg_unread_count", 0)
                updateNewsCount(0)
                return
            }
        }else {
            // With readCount 0 and a positive stored count, the label is simply redrawn with the
            // unchanged count.
            if(count>0) {
                //nothing
            } else {
                SPUtils.getInstance().put("msg_unread_count", 0)
                updateNewsCount(0)
                relAllRead.setGone()
                return
            }
        }
        tvUnRead.text = getFormattedString(R.string.str_unreadcount_now, context, count)
    }

    /**
     * Rewrites only num inside the JSON-stored news model; does nothing when no model is stored.
     */
    fun updateNewsCount(count: Int) {
        val countStr = SPUtils.getInstance().getString("news_count_model")
        if (!TextUtils.isEmpty(countStr)) {
            val newsCountModel = GsonUtil.fromJson(countStr, NewsCountModel::class.java)
            newsCountModel.num = count
            SPUtils.getInstance().put("news_count_model", GsonUtil.toJson(newsCountModel))
        }
    }

    /**
     * Hides the bar without touching the stored unread count.
     */
    override fun onReadAllMsg() {
        relAllRead.setGone()
    }

    override fun showNoticeEmpty() {
        (mAdapter as NoticeAdapter).markMessageRead(selectedMsgId)
    }

    /**
     * Posts the read event for listeners outside this fragment.
     */
    override fun onNoticeMarkedRead() {
        ReadMsgEvent.post()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Leaving the screen zeroes the stored unread count and news count, then broadcasts the
        // read event, regardless of what was actually read.
        SPUtils.getInstance().put("msg_unread_count", 0)
        updateNewsCount(0)
        ReadMsgEvent.post()
        super.onDestroy()
    }

    override fun createAdapter(): BaseQuickAdapter<NoticeModel, BaseViewHolder> {
        return NoticeAdapter()
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_notice_refresh_list
    }

    override fun getList(pageNo: Int) {
        // Sends msgId along with the page number until a refresh clears it.
        mPresenter.getList(pageNo, msgId)
    }

}
