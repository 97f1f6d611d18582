/*
 * Holds two child pages, the recent-message list and the contacts page, in one container and
 * switches between them with show/hide from two tab labels. On first creation both are added at
 * once with contacts hidden. After recreation the existing children are found again by tag instead
 * of being added again. The chat tab label shows the unread count, and the invite model the
 * presenter delivers is passed on to the contacts page.
 */
package com.zennorel.lemapay.ui.chat.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zennorel.business.mvp.BaseMvpFragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.contract.ChatMainContract
import com.zennorel.lemapay.ui.chat.contract.impl.ChatMainPresenterImpl
import com.zennorel.lemapay.ui.home.fragment.ContactsFragment
import com.zennorel.lemapay.ui.me.model.GradeCodeModel

/**
 * 首页聊天 tab：会话列表与通讯录两页
 */
class ChatMainFragment : BaseMvpFragment<ChatMainContract.View, ChatMainContract.Presenter>(), ChatMainContract.View {

    private val tvTabChat by lazy { view?.findViewById<View>(R.id.tv_tab_chat) as TextView }
    private val tvTabContacts by lazy { view?.findViewById<View>(R.id.tv_tab_contacts) as TextView }
    private var recentFragment: RecentMessageListFragment? = null
    private var contactsFragment: ContactsFragment? = null
    override var mPresenter: ChatMainContract.Presenter = ChatMainPresenterImpl()

    override fun getLayoutResource(): Int = R.layout.fragment_chat_main

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The lookup by tag comes first because the child fragment manager restores its fragments
        // after recreation; adding again would put a second copy of each page into
        // fl_chat_content.
        recentFragment = childFragmentManager.findFragmentByTag(TAG_CHAT) as RecentMessageListFragment?
        contactsFragment = childFragmentManager.findFragmentByTag(TAG_CONTACTS) as ContactsFragment?
        if (recentFragment == null) {
            val recent = RecentMessageListFragment.newInstance()
            val contacts = ContactsFragment.newInstance()
            // commitNow runs the transaction synchronously, so both fragments are attached before
            // the tab listeners and the presenter call below.
            childFragmentManager.beginTransaction()
                .add(R.id.fl_chat_content, recent, TAG_CHAT)
                .add(R.id.fl_chat_content, contacts, TAG_CONTACTS)
                .hide(contacts)
                .commitNow()
            recentFragment = recent
            contactsFragment = contacts
        }
        tvTabChat.setOnClickListener { showPage(recentFragment, contactsFragment) }
        tvTabContacts.setOnClickListener { showPage(contactsFragment, recentFragment) }
        tvTabChat.isSelected = true
        mPresenter.getInviteUrl(true)
    }

    private fun showPage(show: Fragment?, hide: Fragment?) {
        // If either page is missing the click does nothing; otherwise the tab selection follows
        // which page was shown, compared by identity.
        if (show == null || hide == null) return
        childFragmentManager.beginTransaction().show(show).hide(hide).commit()
        tvTabChat.isSelected = show === recentFragment
        tvTabContacts.isSelected = show === contactsFragment
    }

    /**
     * 会话列表未读数
     */
    fun updateChatUnreadCount(count: Int) {
        showUnreadCount(count)
    }

    override fun showUnreadCount(count: Int) {
        // For example, a count of 3 fills the counted string with 3, and 0 or less shows the plain
        // label.
        tvTabChat.text = if (count > 0) getString(R.string.chat_tab_messages_count, count)
        else getString(R.string.chat_tab_messages)
    }

    override fun showGradeCode(t: GradeCodeModel) {
        contactsFragment?.InviteUrlSucceed(t)
    }

    companion object {
        private const val TAG_CHAT = "chat_main:chat"
        private const val TAG_CONTACTS = "chat_main:contacts"

        fun newInstance(): ChatMainFragment {
            return ChatMainFragment()
        }
    }
}
