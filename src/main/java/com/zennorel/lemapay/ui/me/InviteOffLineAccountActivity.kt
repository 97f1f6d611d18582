/*
 * Collects an account and a nickname, asks the presenter to look the account up, and opens
 * InviteOffLineConfirmActivity with the result. The next tap is throttled to one lookup per 500
 * ms. The activity registers with EventBusCompat in onCreate and unregisters in onDestroy. While
 * registered, it finishes itself on a ChangeUpdateEvent of type 2, the value
 * InviteDockingConfirmActivity posts after an invite is sent.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.me.contract.InviteOffLineAccountContract
import com.zennorel.lemapay.ui.me.contract.impl.InviteOffLineAccountPresenterImpl
import com.zennorel.lemapay.ui.me.event.ChangeUpdateEvent
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.zennorel.lemapay.util.EventBusCompat
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc:邀请线下好友-输入手机号
 */
@LayoutRes(layout = R.layout.activity_invite_off_line_account)
@Presenter(className = InviteOffLineAccountPresenterImpl::class)
class InviteOffLineAccountActivity : BaseMvpActivity<InviteOffLineAccountContract.View, InviteOffLineAccountContract.Presenter>(), InviteOffLineAccountContract.View {

    companion object {
        fun start(
            context: Context
        ) {
            context.startActivity(
                Intent(context, InviteOffLineAccountActivity::class.java)
            )
        }
    }

    private val tvNext: TextView by lazy {
        findViewById(R.id.tv_next)
    }

    private val tvErrorInfo: TextView by lazy {
        findViewById(R.id.tv_error_info)
    }

    private val etAccount: EditText by lazy {
        findViewById(R.id.et_account)
    }

    private val etNickname: EditText by lazy {
        findViewById(R.id.et_nickname)
    }

    private fun initListener() {

        RxView.clicks(tvNext).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // The field text is passed as typed, empty strings included; no checking happens here.
            mPresenter.findAccountSub(etAccount.text.toString(), etNickname.text.toString())
        }
    }

    // A failed lookup is not shown to the user.
    fun findAccountSubFail(msg: String) {
    }

    override fun findAccountSubSuccess(findAccountSubModel: FindAccountSubModel) {
        // This screen is not finished here, so it stays in the back stack behind the confirm
        // screen.
        InviteOffLineConfirmActivity.start(getContext(), findAccountSubModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusCompat.registerSubscriber(this)
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // events.
        EventBusCompat.unregisterSubscriber(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangeEvent(event: ChangeUpdateEvent) {
        // Any other type leaves this screen open.
        if (event.type == 2) {
            finish()
        }
    }

}
