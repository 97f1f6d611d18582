/*
 * Lets the user edit their nickname. The caller passes the current name in the "nick_name" extra,
 * and the screen prefills the input with it. Tapping the change text validates the entry and hands
 * it to the presenter. On the presenter's success callback, the pending text becomes the saved
 * nickname and is copied into the in-memory account and the stored account record. The screen then
 * finishes with a result for the caller that used startActivityForResult.
 */
package com.zennorel.lemapay.ui.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.ui.me.contract.NicknameContract
import com.zennorel.lemapay.ui.me.contract.impl.NicknamePresenterImpl
import com.blankj.utilcode.util.ToastUtils

class NicknameActivity : BaseMvpActivity<NicknameContract.View, NicknameContract.Presenter>(),
    NicknameContract.View {

    companion object {
        /**
         * Starts the screen for a result with request code 198, which is also the result code set
         * on success, so the caller can match on the same value.
         */
        fun start(context: Activity, nickName: String) {
            val intent = Intent(context, NicknameActivity::class.java)
            intent.putExtra("nick_name", nickName)
            context.startActivityForResult(intent, 198)
        }
    }

    private val mEtInput: XEditText by lazy {
        findViewById<XEditText>(R.id.et_input)
    }

    private val mTvChange: TextView by lazy {
        findViewById<TextView>(R.id.tv_change)
    }

    /**
     * Last nickname known to be saved; initData sets it from the launch extra, and only a
     * successful update replaces it, so the no-change check compares against it.
     */
    private lateinit var userNickname: String

    private var pendingNickname: String = ""


    override var mPresenter: NicknameContract.Presenter = NicknamePresenterImpl()

    override fun getLayoutResource(): Int {
        return R.layout.activity_nickname
    }

    private fun initData() {
        val nickName = intent.getStringExtra("nick_name")
        userNickname = nickName
        mEtInput.setTextWithCursor(nickName)
    }

    private fun initListener() {
        mTvChange.setOnClickListener {
            val nickname = mEtInput.text.toString()
            // Empty input shows a toast and sends no request; input equal to the saved nickname,
            // such as the unedited prefilled name, is rejected the same way.
            if (nickname.isEmpty()) {
                ToastUtils.showLong(getStringResource(R.string.nickname_null, this))
            } else if (nickname == userNickname) {
                ToastUtils.showLong(getStringResource(R.string.nickname_no_change, this))
            } else {
                // This is kept aside until the request succeeds, so the same text can be
                // resubmitted if the update fails.
                pendingNickname = nickname
                mPresenter.updateNickname(nickname)
            }
        }
    }

    /**
     * Promotes the kept-aside text to the saved nickname before updating the account, so a later
     * submission of the same text counts as no change.
     */
    override fun showNicknameSuccess() {
        userNickname = pendingNickname
        val account = LemaPayApplication.getInstance().getAccount()
        if (account != null) {
            account.nickName = userNickname
            // first_name keeps only the first character, e.g. "Alice" gives "A"; the click handler
            // only submits non-empty text.
            account.first_name = userNickname.substring(0, 1)
            SwitchAccountUtils.updateNickName(account.tcp_uid, userNickname, 2)
        }
        // The result is set before finish so it reaches the caller that launched this screen
        // through start.
        setResult(198)
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }
}
