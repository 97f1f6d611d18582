/*
 * Shows a found account's avatar, name, account code and type text, and lets the user confirm
 * sending that account an invite. The account model comes in through the intent built by start()
 * and is carried across recreation in the saved-state bundle. Tapping the next button passes the
 * model's uid to the presenter's confirmInvite. On success the activity shows the message, posts a
 * ChangeUpdateEvent with value 2 and closes itself.
 */
package com.zennorel.lemapay.ui.me

import android.annotation.SuppressLint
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
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.ChatAvatarImageView
import com.zennorel.lemapay.ui.me.contract.InviteOffLineConfirmContract
import com.zennorel.lemapay.ui.me.contract.impl.InviteOffLineConfirmPresenterImpl
import com.zennorel.lemapay.ui.me.event.ChangeUpdateEvent
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.jakewharton.rxbinding2.view.RxView
import java.util.concurrent.TimeUnit

/**
 * 确认邀请用户
 */
@LayoutRes(layout = R.layout.activity_invite_off_line_confirm)
@Presenter(className = InviteOffLineConfirmPresenterImpl::class)
class InviteOffLineConfirmActivity : BaseMvpActivity<InviteOffLineConfirmContract.View, InviteOffLineConfirmContract.Presenter>()
    , InviteOffLineConfirmContract.View {


    private val tvHint by bind<TextView>(R.id.tv_hint)
    private val ivIcon by bind<ChatAvatarImageView>(R.id.iv_me_icon)
    private val tvNickname by bind<TextView>(R.id.tv_nickname)
    private val tvAccount by bind<TextView>(R.id.tv_account)
    private val tvTypeText by bind<TextView>(R.id.tv_type_text)
    private val tvHint2 by bind<TextView>(R.id.tv_hint2)
    private val btnNext by bind<RoundedButton>(R.id.btn_next)

    private val iv_close_hint by bind<ImageView>(R.id.iv_close_hint)
    private val rlHint by bind<RelativeLayout>(R.id.rl_hint)


    /**
     * ENTITY is the bundle key that onCreate and onSaveInstanceState use, and it has the same
     * value as the literal that start() writes.
     */
    companion object {

        private const val ENTITY = "entity"

        // The model must be Parcelable-compatible, because onCreate reads it back with
        // getParcelableExtra.
        fun start(context:Context,findAccountSubModel: FindAccountSubModel) {
            val intent = Intent(context,InviteOffLineConfirmActivity::class.java)
            intent.putExtra("entity",findAccountSubModel)
            context.startActivity(intent)
        }
    }


    /**
     * This stays null when neither bundle holds the model; initView then fills no views and
     * confirm clicks do nothing.
     */
    var entity: FindAccountSubModel? = null

    /**
     * The presenter calls this through the View contract after an invite succeeds; finish() runs
     * last, so the message and event go out first.
     */
    override fun sendInviteSuccess(msg: String) {
        showMessage(msg)
        ChangeUpdateEvent.postEvent(2)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entity = intent.getParcelableExtra(ENTITY)
        // The saved bundle wins over the intent, so a recreated screen keeps the model; a fresh
        // launch has a null bundle and reads the intent.
        entity = savedInstanceState?.getParcelable(ENTITY) ?: intent?.getParcelableExtra(ENTITY)
        initView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ENTITY, entity)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        entity?.let {
            ivIcon.setAvatar(it.avatar, it.first_name, it.color)
            // For name "Ann" and empty nickname, this shows "Ann"; when both are set, it shows
            // "Ann(Annie)".
            tvNickname.text = if (it.name.isEmpty() && it.nickname.isNotEmpty()) {
                it.nickname
            } else if (it.nickname.isEmpty() && it.name.isNotEmpty()) {
                it.name
            } else {
                "${it.name}(${it.nickname})"
            }
            tvAccount.text = String.format(getStringResource(R.string.tv_account_txt, this), it.code)
            tvTypeText.text = it.type_text
            tvTypeText.setBackgroundResource(R.drawable.shape_f1f8ff_radius_16)
        }
        // throttleFirst lets only the first tap in each 500 ms window through, so quick double
        // taps send one invite.
        RxView.clicks(btnNext).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            entity?.uid?.let {
                mPresenter.confirmInvite(it)
            }
        }
        // The close icon only hides the hint row; nothing brings it back during this screen's
        // life.
        RxView.clicks(iv_close_hint).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            rlHint.setGone()
        }
    }

    fun sendInviteFail(msg: String) {
    }
}
