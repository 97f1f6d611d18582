/*
 * Screen where the user enters an account and a nickname and submits them through the presenter's
 * addTopLine. The nickname can also be picked in a friend chooser. Its result comes back as an
 * EventBus event tagged EVENT_SELECT_FRIEND, which fills the nickname and starts a presenter
 * lookup whose getUserInfoSuccess callback fills both fields. The activity stays registered from
 * onCreate to onDestroy to receive that event, and after a successful submit it returns
 * TOP_LINE_CODE and closes.
 */
package com.zennorel.lemapay.ui.me

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.addOnTextChangedListener
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.FriendChooseInviteActivity
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.me.contract.AddTopLineContract
import com.zennorel.lemapay.ui.me.contract.impl.AddTopLinePresenterImpl
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel
import com.zennorel.lemapay.util.EventBusCompat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@LayoutRes(layout = R.layout.activity_add_top_line)
@Presenter(className = AddTopLinePresenterImpl::class)
class AddTopLineActivity : BaseMvpActivity<AddTopLineContract.View, AddTopLineContract.Presenter>(),
    AddTopLineContract.View {

    private val mIvSelect: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_select)
    }

    private val mEtNickNam: XEditText by lazy {
        findViewById<XEditText>(R.id.et_nickname)
    }

    private val mEtAccount: XEditText by lazy {
        findViewById<XEditText>(R.id.et_account)
    }

    private val mBtnConfirm: RoundedButton by lazy {
        findViewById<RoundedButton>(R.id.btn_confirm)
    }

    private val mIvDelete: ImageView by lazy {
        findViewById<ImageView>(R.id.iv_delete)
    }

    private val mTvTopPrompt: TextView by lazy {
        findViewById<TextView>(R.id.tv_top_prompt)
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // Registered here and unregistered in onDestroy, so chooser results are delivered only
        // while this activity exists.
        EventBusCompat.registerSubscriber(this)
        // Both fields start empty, so the button starts disabled, and only the text listeners
        // below can enable it.
        mBtnConfirm.isEnabled = false
    }

    private fun initListener() {
        mIvDelete.setOnClickListener {
            mTvTopPrompt.setGone()
            mIvDelete.setGone()
        }

        mIvSelect.setOnClickListener {
            val builder = FriendChooseInviteActivity.Companion.IntentBuilder(this)
            builder.setTitle(getString(R.string.friend_choose_online_title))
            builder.setChooseType(0)
            builder.setMaxCount(1)
            // Tags the chooser's result event so onAddTopLineEvent can tell it apart from other
            // selections.
            builder.setSignCode(EVENT_SELECT_FRIEND)
            builder.launch(FriendChooseInviteActivity::class.java)
        }

        mBtnConfirm.setOnClickListener {
            // Account goes first and nickname second, and swapping them would send each value in
            // the other's place.
            mPresenter.addTopLine(mEtAccount.text.toString(), mEtNickNam.text.toString())
        }

        mEtNickNam.addOnTextChangedListener {
            // Enabled only when both fields hold non-blank text, so a nickname of three spaces
            // trims to empty and keeps the button disabled. The same check is repeated for the
            // account field because an edit to either field can change the result.
            mBtnConfirm.isEnabled = mEtNickNam.text!!.trim().isNotEmpty() &&
                    mEtAccount.text!!.trim().isNotEmpty()
        }

        mEtAccount.addOnTextChangedListener {
            mBtnConfirm.isEnabled = mEtNickNam.text!!.trim().isNotEmpty() &&
                    mEtAccount.text!!.trim().isNotEmpty()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    /**
     * Overwrites both fields with the looked-up user and puts each cursor at the end of its text.
     */
    override fun getUserInfoSuccess(user: CheckAccountModel) {
        mEtAccount.setText(user.user_info.account)
        mEtAccount.setSelection(user.user_info.account.length)
        mEtNickNam.setText(user.user_info.nickname)
        mEtNickNam.setSelection(user.user_info.nickname.length)
    }

    override fun addTopLineSuccess() {
        // The result code is TOP_LINE_CODE, so the launching screen must compare against this
        // constant.
        setResult(TOP_LINE_CODE)
        finish()
    }

    /**
     * Delivered on the main thread because the handler writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddTopLineEvent(event: ContactChoiceSelectFinishEvent) {
        if (event.matchesFlag(EVENT_SELECT_FRIEND)) {
            // An empty selection leaves both fields as they are.
            if (event.choiceCache.choice.isEmpty()) {
                return
            }
            // The chooser's name fills the nickname at once, and getUserInfoSuccess may later
            // replace it with the nickname from the lookup.
            mEtNickNam.setText(event.choiceCache.choice.last().choiceName)
            mPresenter.getUserInfo(event.choiceCache.choice.last().choiceId)
            mEtNickNam.setSelection(event.choiceCache.choice.last().choiceName.length)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    companion object {
        const val TOP_LINE_CODE = 196
        const val EVENT_SELECT_FRIEND = "event_select_friend"
    }
}
