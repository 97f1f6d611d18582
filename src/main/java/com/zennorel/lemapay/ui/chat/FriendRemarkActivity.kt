/*
 * Lets the user edit a friend's remark name. start() puts a UserInfoBean into the intent, and
 * onCreate wires the change button and fills the editor from that bean. A click sends the uid and
 * the typed text to the presenter. On success, onSaveFriendRemarksSuccess shows a toast, posts the
 * new remark, and closes the screen. mUserInfoBean is shared by the click handler and the success
 * callback.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.XEditText
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.setTextWithCursor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.contract.FriendRemarkContract
import com.zennorel.lemapay.ui.chat.contract.impl.FriendRemarkImpl
import com.zennorel.lemapay.ui.chat.event.FriendRemarksEvent
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean
import com.blankj.utilcode.util.ToastUtils

/**
 * 好友备注修改
 */
@LayoutRes(layout = R.layout.activity_chat_friendremarks)
@Presenter(className = FriendRemarkImpl::class)
class FriendRemarkActivity : BaseMvpActivity<FriendRemarkContract.View, FriendRemarkContract.Presenter>(), FriendRemarkContract.View {


    //region Field
    private val edtRemarks: XEditText by bind(R.id.edt_remarks)

    private val mTvChange: TextView by bind(R.id.tv_change)

    private var mUserInfoBean: UserInfoBean? = null
    //endregion

    //region init view
    private fun initData() {
        // Reads the bean that start() stored under FRIEND_REMARK; the screen depends on this extra
        // being present.
        mUserInfoBean = this.intent.getParcelableExtra<UserInfoBean>(FRIEND_REMARK)
        edtRemarks.setTextWithCursor(mUserInfoBean!!.remark_name)

    }

    private fun initListener() {
        mTvChange.setOnClickListener {
            // Sends the editor text unchanged, so an empty string is passed through as the new
            // remark.
            mPresenter.saveFriendRemarks(mUserInfoBean!!.uid, edtRemarks.text.toString())

        }
    }
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }

    override fun onSaveFriendRemarksSuccess(remarks: String) {
        ToastUtils.showShort(getStringResource(R.string.update_success, this))
        // Broadcasts the friend's uid with the remark the presenter reports as saved.
        FriendRemarksEvent.post(mUserInfoBean!!.uid,remarks)
        // Finishes 600 ms after the toast and event are issued.
        delayFunc(600){
            finish()
        }

    }

    companion object {
        private const val FRIEND_REMARK = "friend_remarks"

        /**
         * The only path shown that supplies the bean this screen reads.
         */
        fun start(context: Context,model: UserInfoBean) {
            val intent = Intent(context, FriendRemarkActivity::class.java)
            intent.putExtra(FRIEND_REMARK,model)
            context.startActivity(intent)
        }
    }
}
