/*
 * Shows the member found for a matchmaking invite and sends that invite when the user confirms.
 * The FindAccountSubModel and the group id string arrive as Intent extras through start. onCreate
 * reads them back, preferring saved state, and onSaveInstanceState writes them out again under the
 * same keys. initView fills the views from the model and wires the throttled buttons. The next
 * button calls the presenter, which answers through sendInviteSuccess or sendInviteFail. Success
 * posts ChangeUpdateEvent type 2 and closes the screen after a delay, while failure closes it once
 * the dialog is dismissed.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.RoundedButton
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.me.contract.InviteDockingConfirmContract
import com.zennorel.lemapay.ui.me.contract.impl.InviteDockingConfirmImpl
import com.zennorel.lemapay.ui.me.event.ChangeUpdateEvent
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * desc:邀请撮合-手机建确认界面
 *
 */
@LayoutRes(layout = R.layout.activity_invite_off_line_confirm)
@Presenter(className = InviteDockingConfirmImpl::class)
class InviteDockingConfirmActivity : BaseMvpActivity<InviteDockingConfirmContract.View, InviteDockingConfirmContract.Presenter>(), InviteDockingConfirmContract.View {

    companion object {
        private const val ENTITY = "entity"
        private const val GROUNPS = "grounps"//组群id
        /**
         * Callers must pass the model and the group ids here, because onCreate reads them back
         * from these two extras; a missing group id becomes an empty string.
         */
        fun start(
            context: Context,
            findAccountSubModel: FindAccountSubModel,
            groups: String
        ) {
            context.startActivity(
                Intent(context, InviteDockingConfirmActivity::class.java)
                    .putExtra(ENTITY, findAccountSubModel)
                    .putExtra(GROUNPS, groups)
            )
        }
    }

    private val tvHint: TextView by lazy {
        findViewById(R.id.tv_hint)
    }

    private val ivIcon: ChatAvatarImageView by lazy {
        findViewById(R.id.iv_me_icon)
    }
    private val tvNickname: TextView by lazy {
        findViewById(R.id.tv_nickname)
    }

    private val tvAccount: TextView by lazy {
        findViewById(R.id.tv_account)
    }

    private val tvTypeText: TextView by lazy {
        findViewById(R.id.tv_type_text)
    }

    private val tvHint2: TextView by lazy {
        findViewById(R.id.tv_hint2)
    }

    private val btnNext: RoundedButton by lazy {
        findViewById(R.id.btn_next)
    }

    private val iv_close_hint: ImageView by lazy {
        findViewById(R.id.iv_close_hint)
    }

    private val rlHint: RelativeLayout by lazy {
        findViewById(R.id.rl_hint)
    }

    /**
     * This is null when neither saved state nor the intent carries the model; initView then leaves
     * the profile views untouched and the next button does nothing.
     */
    var entity: FindAccountSubModel? = null
    var groups: String = ""

    private fun initView() {
        tvHint.text = getStringResource(R.string.invite_tobe_match_making, this)
        entity?.apply {
            ivIcon.setAvatar(this.avatar, this.first_name, this.color)
            tvTypeText.text = this.role_name
            tvAccount.text = this.name
            // Picks the display label: name "x" with an empty nickname gives "x", nickname "y"
            // with an empty name gives "y", and both set gives "x(y)"; when both are empty the
            // else branch gives "()".
            val name = when {
                this.name.isEmpty() && this.nickname.isNotEmpty() -> this.nickname
                this.nickname.isEmpty() && this.name.isNotEmpty() -> this.name
                else -> "${this.name}(${this.nickname})"
            }
            tvNickname.text = name
            if (this.type == "1") {
                tvTypeText.setBackgroundResource(R.drawable.shape_f1f8ff_radius_16)
                //好友
            } else {
                //非好友
                tvTypeText.setBackgroundResource(R.drawable.shape_f1f8ff_radius_16)
            }
        }
        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // sends one invite, not two.
        RxView.clicks(btnNext).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            entity?.run {
                mPresenter.sendInvite(groups, uid, invite_uid)
            }
        }
        RxView.clicks(iv_close_hint).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            rlHint.setGone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is checked first, so values written in onSaveInstanceState win when the
        // activity is recreated.
        entity = savedInstanceState?.getParcelable<FindAccountSubModel>(ENTITY) ?: intent?.getParcelableExtra(ENTITY)
        this.groups =
            savedInstanceState?.getString(GROUNPS) ?: (intent?.getStringExtra(GROUNPS)?:"")
        initView()
    }

    override fun sendInviteFail(msg: String) {
        // The dialog's button closes the screen, so a failed invite ends this flow.
        alertDialog(this) {
            setMessage(msg)
            positiveButton(R.string.i_know) {
                finish()
            }
            show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ENTITY, entity)
        outState.putString(GROUNPS, this.groups)
    }

    override fun sendInviteSuccess(msg: String) {
        showMessage(msg)
        // Type 2 is the value that InviteOffLineAccountActivity's subscriber answers by finishing,
        // so any open account-entry screen closes as well.
        ChangeUpdateEvent.postEvent(2)
        delayFunc(3000) {
            finish()
        }
    }
}
