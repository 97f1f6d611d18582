/*
 * Shows three ways to invite someone offline and routes each tap to the matching flow. onCreate
 * registers for event-bus events, requests the user's card and binds throttled click handlers;
 * onDestroy unregisters. The card arrives asynchronously through getMeCardSuccess and is cached
 * for the code-invite button. Picking a contact returns through a ContactChoiceSelectFinishEvent
 * tagged with a queue id, which triggers an account lookup whose success opens the confirm screen.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.FriendChooseActivity
import com.zennorel.lemapay.ui.chat.FriendChooseInviteActivity
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.home.model.MeCardModel
import com.zennorel.lemapay.ui.me.contract.InviteOffLineContract
import com.zennorel.lemapay.ui.me.contract.impl.InviteOffLinePresenterImpl
import com.zennorel.lemapay.ui.me.event.ChangeUpdateEvent
import com.zennorel.lemapay.ui.me.fragment.GradeListFragment
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.zennorel.lemapay.ui.me.model.GradeLevelModel
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_invite_off_line)
@Presenter(className = InviteOffLinePresenterImpl::class)
class InviteOffLineActivity : BaseMvpActivity<InviteOffLineContract.View, InviteOffLineContract.Presenter>(),
        InviteOffLineContract.View {

    /**
     * Views are resolved on first access, which happens in onCreate only after super.onCreate has
     * run.
     */
    private val rlInviteRegFriend: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_invite_reg_friend) }
    private val rlInviteReg: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_invite_reg) }
    private val rlCodeInvite: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_code_invite) }

    /**
     * Stays null until getMeCardSuccess delivers a card; showInviteDialog checks it before use.
     */
    private var mMeCardModel: MeCardModel? = null


    private fun showInviteDialog() {
        // If the card has not arrived yet, it is requested again and the user is asked to wait;
        // the tap itself is dropped, so the user must tap again.
        if (mMeCardModel == null) {
            mPresenter.getMeCard()
            ToastUtils.showShort(R.string.waiting_refresh_complete.getStringResource(this))
            return
        }
        // Non-business users go straight to the code screen with the outside grade type, while
        // business users first pick a grade from the list.
        if (!mMeCardModel!!.isBusinessUser) {
            InviteOffLineCodeActivity.start(getContext(),
                    GradeLevelModel.USER_GRADE_OUT_TYPE)
        } else {
            GradeListFragment.show(supportFragmentManager, true)
        }
    }


    /**
     * Reached after findAccount is called with the chosen contact's id.
     */
    override fun findAccountSubSuccess(findAccountSubModel: FindAccountSubModel) {
        InviteOffLineConfirmActivity.start(getContext(), findAccountSubModel)
    }

    fun findAccountSubFail(msg: String) {

    }

    override fun getMeCardSuccess(model: MeCardModel) {
        mMeCardModel = model
    }

    /**
     * ChangeUpdateEvent 处理
     *
     * @param event ChangeUpdateEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUpdateEvent(event: ChangeUpdateEvent) {
        // Only type 1 opens the account screen; other types are ignored.
        if (event.type == 1) {
            InviteOffLineAccountActivity.start(getContext())
        }
    }

    /**
     * 邀请好友回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChoiceSelectFinishEvent(event: ContactChoiceSelectFinishEvent) {
        Log.d("samwilder", "====" + event.eventBusFlag)
        // This flag must match the queue id set on the chooser below, so results from choosers
        // opened elsewhere are ignored.
        if (event.eventBusFlag == "invite_off_line") {
            // The chooser allows one contact, so only the first is used; an empty choice list does
            // nothing.
            val choice = event.choiceCache.choice.firstOrNull()
            choice?.apply {
                mPresenter.findAccount(choice.choiceId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy, so events arrive only while this screen
        // exists.
        EventBusCompat.registerSubscriber(this)

        // Fetched up front so that the card is usually cached before the code-invite button is
        // tapped.
        mPresenter.getMeCard()
        // throttleFirst passes a tap and then drops further taps for 500 ms; for taps at 0, 200
        // and 600 ms, only the first and last are handled.
        RxView.clicks(rlInviteRegFriend).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    val builder = FriendChooseActivity.Companion.IntentBuilder(getContext())
                    builder.setTitle(getString(R.string.choose_contacts))
                    builder.setChooseType(0)
                    builder.setMaxCount(1)
                    // Tags the selection result so onContactChoiceSelectFinishEvent can recognise
                    // it.
                    builder.setQueueId("invite_off_line")
                    builder.launch(FriendChooseInviteActivity::class.java)

                }
        RxView.clicks(rlInviteReg).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    InviteOffLineAccountActivity.start(getContext())
                }
        RxView.clicks(rlCodeInvite).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    showInviteDialog()
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, InviteOffLineActivity::class.java)
            context.startActivity(intent)
        }
    }
}
