/*
 * Shows the user's group chats in a list driven by a presenter. Once the activity is created, it
 * wires up the list, adapter, count footer and search box, then asks the presenter for the groups.
 * The presenter answers through showGroupList, which replaces the adapter data, updates the footer
 * and switches the load layout between its empty and success states. Typing forwards each text
 * change to the presenter's search. Tapping a row opens that group's chat, and the menu entry
 * starts friend selection for a new group.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.FriendChooseActivity
import com.zennorel.lemapay.ui.chat.FriendCreateGroupChooseActivity
import com.zennorel.lemapay.ui.chat.adapter.ChatGroupAdapter
import com.zennorel.lemapay.ui.chat.contract.ChatGroupContract
import com.zennorel.lemapay.ui.chat.contract.impl.ChatGroupPresenterImpl
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter

class ChatGroupListFragment : BaseMvpFragment<ChatGroupContract.View, ChatGroupContract.Presenter>(),
        ChatGroupContract.View, BaseQuickAdapter.OnItemClickListener {

    /**
     * Each view is looked up once, on first use, from the fragment's root view, so it must not be
     * read before the view exists; the cast throws if the root is null or the id is missing.
     */
    private val editText by lazy {
        view?.findViewById<View>(R.id.edit_text) as EditText
    }
    private val mRecyclerView by lazy {
        view?.findViewById<View>(R.id.recycler_view) as RecyclerView
    }
    private val mRefreshLayout by lazy {
        view?.findViewById<View>(R.id.srl) as SmartRefreshBridgeLayout
    }

    private val mAdapter by lazy { ChatGroupAdapter() }
    override var mPresenter: ChatGroupContract.Presenter = ChatGroupPresenterImpl()
    /**
     * Assigned in onActivityCreated, so showGroupList must not run before then or this throws.
     */
    private lateinit var tvFooter: TextView

    override fun getLayoutResource(): Int = R.layout.fragment_chat_group_list

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滑动的时候隐藏输入法,清空焦点
                editText.clearFocus()
                KeyboardUtils.hideSoftInput(editText)
            }
        })
        // Paging is off, so each showGroupList call replaces the whole data set rather than
        // appending.
        mRefreshLayout.setEnableLoadMore(false)
        mRecyclerView.setLinearLayoutWithDivider(requireActivity())
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        // The footer is inflated without a parent, attached to the adapter, and only its text view
        // is kept for the group count.
        tvFooter = LayoutInflater.from(requireActivity())
                .inflate(R.layout.item_chat_group_list_footer,null)
                .apply {
                    mAdapter.addFooterView(this)
                }
                .findViewById(R.id.tv_footer)
        editText.addOnTextChangedListener { mPresenter.searchGroups(it) }
        // The first load is requested after the adapter and footer are set up, because
        // showGroupList needs both.
        mPresenter.getGroupList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first leaves the create-group item as the only entry, whatever the host added.
        menu.clear()
        val item = menu.add(R.string.chat_create_group)
        item.setIcon(R.drawable.ic_kefu_add)
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }


    companion object {
        fun newInstance() = ChatGroupListFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The null check skips clicks that have no matching item; the group's queue_id selects the
        // chat to open.
        mAdapter.getItem(position)?.run {
            ChatActivity.startChatActivity(
                requireActivity(),
                QueueSearchType(queue_id)
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu selection takes this path, since only one item is added; choose type 1 and
        // the sign code go to the chooser unchanged.
        val builder = FriendChooseActivity.Companion.IntentBuilder(requireActivity())
        builder.setSignCode("FriendAzListActivity_sign")
        builder.setChooseType(1)
        builder.launch(FriendCreateGroupChooseActivity::class.java)
        return super.onOptionsItemSelected(item)
    }


    override fun showGroupList(list: List<QueueInfoModel>) {
        mRefreshLayout.finishRefresh()
        mAdapter.setNewData(list)
        // With three groups, the footer shows the count "3" and the status becomes SUCCESS; with
        // an empty list, the footer is hidden and the empty image and background are shown
        // instead.
        tvFooter.setVisible(list.isNotEmpty())
        tvFooter.text = getFormattedString(R.string.chat_group_count, context, list.size.toString())
        when {
            list.isEmpty() -> {
                mLoadDataLayout?.status = LoadDataLayout.EMPTY
                mLoadDataLayout!!.setEmptyImage(R.drawable.ic_chat_list_default)
                mLoadDataLayout!!.setEmptyBackgroundColor(getColor(R.color.c_f3f4f8))
            }
            else -> {
                mLoadDataLayout?.status = LoadDataLayout.SUCCESS
            }
        }
    }
}
