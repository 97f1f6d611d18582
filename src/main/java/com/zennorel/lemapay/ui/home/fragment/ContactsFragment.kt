package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ActivityStack
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.addAfterTextChangedListener
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.FriendChooseActivity
import com.zennorel.lemapay.ui.chat.FriendCreateGroupChooseActivity
import com.zennorel.lemapay.ui.chat.FriendRequestListActivity
import com.zennorel.lemapay.ui.chat.FriendSearchActivity
import com.zennorel.lemapay.ui.chat.FriendShakeActivity
import com.zennorel.lemapay.ui.chat.contract.FriendInviteContract
import com.zennorel.lemapay.ui.chat.contract.impl.FriendInviteImpl
import com.zennorel.lemapay.ui.chat.event.FriendApplyUnreadEvent
import com.zennorel.lemapay.ui.chat.event.FriendChangeEvent
import com.zennorel.lemapay.ui.chat.ext.cancelFriendNotification
import com.zennorel.lemapay.ui.chat.ext.notifyFriendChange
import com.zennorel.lemapay.ui.chat.fragment.FriendMailListFragment
import com.zennorel.lemapay.ui.chat.widget.ChatMorePopWindow
import com.zennorel.lemapay.ui.chat.widget.ShareChatDialog
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.home.ScanCodeActivity
import com.zennorel.lemapay.ui.me.model.GradeCodeModel
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.fragment_contacts)
@Presenter(className = FriendInviteImpl::class)
class ContactsFragment : BaseMvpFragment<FriendInviteContract.View, FriendInviteContract.Presenter>(), FriendInviteContract.View, OnRefreshListener, ChatMorePopWindow.OnClickItem {

    private var mFragment: FriendMailListFragment? = null
    private var mGradeCodeModel: GradeCodeModel? = null
    private val mEtSearch by lazy { view?.findViewById<View>(R.id.edit_text) as XEditText }
    private val mTvTitle by lazy { view?.findViewById<View>(R.id.tv_title) as TextView }
    private val mIvMore by lazy { view?.findViewById<View>(R.id.iv_friend) as View }
    private val mChatMorePopup by lazy { ChatMorePopWindow(activity).createPopup() as ChatMorePopWindow }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    /**
     * 获取数据
     */
    private fun initData() {
        val saveUrl = SPUtils.getInstance().getString("sp_invite_url_model")
        if (!TextUtils.isEmpty(saveUrl)) {
            mGradeCodeModel = GsonUtil.fromJson(saveUrl, GradeCodeModel::class.java)
        } else {
            mPresenter.setInviteEnabled(true)
        }
        mPresenter.loadUnreadCount()
        setUnreadNum(SPUtils.getInstance().getInt("friend_num", 0))
    }

    //初始化控件监听
    private fun initListener() {
        mEtSearch.addAfterTextChangedListener {
            //更新列表
            text ->
            if (text != null) {
                mFragment?.searchFriends(text.toString().trim())
            }
        }
        mIvMore.setOnClickListener {
            mChatMorePopup.showAsDropDown(mIvMore, 0, 0)
        }
        mChatMorePopup.setOnClickMore(this)
        mFragment?.setOnListRefresh(object : FriendMailListFragment.OnListRefresh {
            override fun onRefresh() {
                if (!TextUtils.isEmpty(mEtSearch.text.toString())) {
                    mEtSearch.setText("")
                }
            }
        })
    }

    //初始化View
    private fun initView() {
        EventBusCompat.registerSubscriber(this)
        mTvTitle.text = getStringResource(R.string.chat_contacts, context)
        mEtSearch.hint = getStringResource(R.string.chat_search_friend, context)
        mFragment = FriendMailListFragment.newInstance()
        childFragmentManager.beginTransaction()
            .replace(R.id.flt_friend_list, mFragment!!).commitAllowingStateLoss()
    }

    private fun setUnreadNum(num: Int) {
        if (activity is MainActivity) {
            (activity as MainActivity).setUnreadNum(num)
        }
    }

    override fun InviteUrlSucceed(grade: GradeCodeModel) {
        mGradeCodeModel = grade
        mFragment?.onGradeCodeLoaded(grade)
    }

    override fun UnreadCountSucceed(count: Int) {
        SPUtils.getInstance().put("friend_num", count)
        mFragment?.setInviteCount(count)
    }

    override fun onClickAddFriend() {
        FriendSearchActivity.start(mContext)
    }

    override fun onClickGroupChat() {
        val builder = FriendChooseActivity.Companion.IntentBuilder(requireActivity())
        builder.setSignCode("FriendAzListActivity_sign")
        builder.setChooseType(1)
        builder.launch(FriendCreateGroupChooseActivity::class.java)
    }

    override fun onClickInvite() {
        mGradeCodeModel?.let {
            val shareContent = it.content + "#" + it.url
            ShareChatDialog(mContext, shareContent, it.subject).show()
        }
    }

    override fun onClickScan() {
        ScanCodeActivity.launch(mContext, showPayCode = false, scanTypeCode = 1)
    }

    override fun onClickShake() {
        FriendShakeActivity.start(mContext)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //清空已读
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFriendChat(event: FriendApplyUnreadEvent) {
        setUnreadNum(0)
        activity?.cancelFriendNotification()
    }

    //监听好友变动
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFriendChat(event: FriendChangeEvent) {
        if (event.model.isReview) {
            event.notifyFriendChange(requireActivity())
            if (ActivityStack.newInstance().getActivity(FriendRequestListActivity::class.java) != null) return
            setUnreadNum(event.model.unread_count)
            SPUtils.getInstance().put("friend_num", event.model.unread_count)
            mFragment?.setInviteCount(event.model.unread_count)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mEtSearch.clearFocus()
        KeyboardUtils.hideSoftInput(mEtSearch)
    }

    companion object {
        fun newInstance(): ContactsFragment {
            return ContactsFragment()
        }
    }
}
