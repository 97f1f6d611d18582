/*
 * Shows the detail of one offline invitation, found by a bill id, and lets the user agree to it or
 * refuse it. onCreate reads billId and pid, asks the presenter to load the detail, and wires the
 * refuse and agree buttons to a confirmation dialog. Confirming calls the presenter's
 * handleOffLine. After a success, or from the failure prompt's callback, the detail is loaded
 * again, so offLineDetailSuccess redraws the page each time. billId and pid are shared state that
 * every presenter call reads.
 */
package com.zennorel.lemapay.ui.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.chat.contract.InviteNoticeDetailContract
import com.zennorel.lemapay.ui.chat.contract.impl.InviteNoticeDetailPresenterImpl
import com.zennorel.lemapay.ui.chat.model.HandleNoticeInviteModel
import com.zennorel.lemapay.ui.chat.model.InviteNoticeDetailModel
import com.zennorel.lemapay.ui.chat.widget.AutoNullifyPromptDialog
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * @ClassName InviteNoticeDetailActivity
 * @Description 离线邀请消息详情
 */
@LayoutRes(layout = R.layout.activity_invite_notice_detail)
@Presenter(className = InviteNoticeDetailPresenterImpl::class)
class InviteNoticeDetailActivity : BaseMvpActivity<InviteNoticeDetailContract.View, InviteNoticeDetailContract.Presenter>(), InviteNoticeDetailContract.View {

    companion object {

        /**
         * [context] 上下文
         * 跳转到邀请消息详情页面
         */
        fun start(
            context: Context,
            billId: String,
            pid: String = ""
        ) {

            // Extras are stored under "billId" and "account_pid", the same keys onCreate reads
            // back; pid is an empty string when the caller passes none.
            val starter = Intent(context, InviteNoticeDetailActivity::class.java)
            starter.putExtra("billId", billId)
            starter.putExtra("account_pid", pid)
            context.startActivity(starter)
        }
    }

    private val tvRefuse by bind<TextView>(R.id.tv_refuse)
    private val tvAgree by bind<TextView>(R.id.tv_agree)
    private val ivStatus by bind<ImageView>(R.id.iv_status)
    private val caIvAvatar by bind<ChatAvatarImageView>(R.id.ca_iv_avatar)
    private val tvName by bind<TextView>(R.id.tv_name)
    private val tvTitle by bind<TextView>(R.id.tv_title)
    private val tvAccountCode by bind<TextView>(R.id.tv_account_code)
    private val tvTypeName by bind<TextView>(R.id.tv_type_name)
    private val tvNameTxt by bind<TextView>(R.id.tv_name_txt)
    private val tvNicknameTxt by bind<TextView>(R.id.tv_nickname_txt)
    private val tvNickname by bind<TextView>(R.id.tv_nickname)
    private val tvOptName by bind<TextView>(R.id.tv_opt_name)
    private val tvAddTime by bind<TextView>(R.id.tv_add_time)
    private val llAutoNullify by bind<LinearLayout>(R.id.ll_auto_nullify)

    /**
     * Both stay empty strings until onCreate fills them, and every presenter call reads them, so
     * they must be set before the first load.
     */
    var billId: String = ""
    var pid: String = ""

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar?.run {
            setNavigationIcon(ContextCompat.getDrawable(this@InviteNoticeDetailActivity, R.drawable.ic_nav_back_white))
        }
        toolbar_title?.run { setTextColor(R.color.white.getColor()) }
        setStatusColor(R.color.color_ee5620)
        // A saved state takes priority over the launch intent; if neither holds the key, an empty
        // string is used instead of null.
        billId = savedInstanceState?.getString("billId") ?: intent.getStringExtra("billId") ?: ""
        // onSaveInstanceState writes no "account_pid", so after recreation this value comes from
        // the intent.
        pid = savedInstanceState?.getString("account_pid") ?: intent.getStringExtra("account_pid") ?: ""
        // The page stays unfilled until the presenter answers through offLineDetailSuccess.
        mPresenter.loadOffLineDetail(billId)
        // 点击防抖 500ms
        RxView.clicks(tvRefuse).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // Only the first tap in each 500 ms window gets through, so a double tap opens one
            // dialog; "reject" is the action string passed on to handleOffLine.
            showDialog(R.string.dialog_notice_detail_refuse_title, "reject")
        }
        RxView.clicks(tvAgree).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // Same throttling, with "agree" as the action string.
            showDialog(R.string.dialog_notice_detail_agree_title, "agree")
        }
    }

    /**
     * tipString is a string resource id used as the title. Only the positive button acts, and only
     * when a network connection is present; the negative button just closes the dialog.
     */
    private fun showDialog(tipString: Int, type: String) {
        alertDialog {
            setTitle(tipString)
            positiveButton {
                runIfNetworkConnected {
                    mPresenter.handleOffLine(billId, pid, type)
                }
            }
            negativeButton()
            show()
        }
    }

    /**
     * The prompt uses the auto-nullify title and text, and its callback reloads the detail so the
     * page shows the current status.
     */
    override fun handleOffLineFail() {
        AutoNullifyPromptDialog(getContext(), getStringResource(R.string.dialog_auto_nullify_content, this), getStringResource(R.string.dialog_auto_nullify_title, this)) {
            mPresenter.loadOffLineDetail(billId)
        }.show()
    }

    /**
     * The returned model is not read; the page is refreshed by loading the detail again.
     */
    override fun handleOffLineSuccess(handleNoticeInviteModel: HandleNoticeInviteModel) {
        mPresenter.loadOffLineDetail(billId)
    }

    override fun offLineDetailSuccess(inviteOffLineModel: InviteNoticeDetailModel) {

        // All status-dependent views are hidden first because this method runs again after each
        // handle call. Without this, the buttons from a status of "0" would stay visible after the
        // status changes.
        setGone(tvRefuse)
        setGone(tvAgree)
        setGone(ivStatus)
        setGone(llAutoNullify)

        // The displayed name prefers the nickname: nickname "" with name "A" gives "A", and
        // nickname "B" gives "B" whatever the name is.
        caIvAvatar.setAvatar(inviteOffLineModel.avatar, if (inviteOffLineModel.nickname.isEmpty()) inviteOffLineModel.name else inviteOffLineModel.nickname, inviteOffLineModel.color)

        tvTitle.text = getFormattedString(R.string.activity_invite_notice_detail_title_txt, this, if (inviteOffLineModel.nickname.isEmpty()) inviteOffLineModel.name else inviteOffLineModel.nickname, AccountUtils.getShowName())

        tvAccountCode.text = inviteOffLineModel.code

        tvTypeName.text = inviteOffLineModel.type_text

        // Type "1" switches both row labels to the unit variants; any other type, including an
        // empty one, uses the default labels.
        if (inviteOffLineModel.type == "1") {
            tvNameTxt.text = getStringResource(R.string.activity_invite_notice_detail_name_unit_txt, this)
            tvNicknameTxt.text = getStringResource(R.string.activity_invite_notice_detail_nickname_unit_txt, this)
        } else {
            tvNameTxt.text = getStringResource(R.string.activity_invite_notice_detail_name_txt, this)
            tvNicknameTxt.text = getStringResource(R.string.activity_invite_notice_detail_nickname_txt, this)
        }

        // A row and its label are hidden or shown together. The show branch is needed because an
        // earlier render may have hidden them.
        if (TextUtils.isEmpty(inviteOffLineModel.name)) {
            setGone(tvNameTxt)
            setGone(tvName)
        } else {
            tvName.text = inviteOffLineModel.name
            show(tvNameTxt)
            show(tvName)
        }

        if (TextUtils.isEmpty(inviteOffLineModel.nickname)) {
            setGone(tvNicknameTxt)
            setGone(tvNickname)
        } else {
            tvNickname.text = inviteOffLineModel.nickname
            show(tvNicknameTxt)
            show(tvNickname)
        }

        tvOptName.text = inviteOffLineModel.opt_name

        tvAddTime.text = inviteOffLineModel.addtime

        show(ivStatus)
        // Status picks the icon. "0" is the only case that shows the refuse and agree buttons,
        // "-2" also shows the auto-nullify block, and any other value falls through to the agree
        // icon.
        when (inviteOffLineModel.status) {
            "0" -> {
                show(tvRefuse)
                show(tvAgree)
                ivStatus.setImageResource(R.drawable.ic_msg_state_audit)
            }
            "-1" -> {
                ivStatus.setImageResource(R.drawable.ic_msg_state_denial)
            }
            "-2" -> {
                show(llAutoNullify)
                ivStatus.setImageResource(R.drawable.ic_msg_state_auto_nullify)
            }
            else -> {
                ivStatus.setImageResource(R.drawable.ic_msg_state_agree)
            }
        }
    }

    /**
     * Only billId is saved; pid is read again from the intent in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("billId", billId)
    }
}
