/*
 * Lets the user tick handover roles in a list and then send an invite for them through a chosen
 * channel. onCreate registers for EventBus events, makes every child of llShare a click target,
 * attaches the list and asks the presenter for invite info. getContactWaySuccess fills the list. A
 * share click joins the checked ids and passes them to getContactWay together with the clicked
 * view's id. shareByChannel later switches on the id given to getContactUrlSuccess. When a direct
 * share returns false, a dialog collects an address and calls getContactUrl. The friend channel
 * instead opens a chooser whose result comes back as an event and leads to findAccountSub.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ext.shareByEmail
import com.zennorel.lemapay.ext.shareBySms
import com.zennorel.lemapay.ext.shareViaChooser
import com.zennorel.lemapay.ui.chat.FriendChooseInviteActivity
import com.zennorel.lemapay.ui.chat.event.ContactChoiceSelectFinishEvent
import com.zennorel.lemapay.ui.me.adapter.HandoverRoleAdapter
import com.zennorel.lemapay.ui.me.contract.HandoverInviteContract
import com.zennorel.lemapay.ui.me.contract.impl.HandoverInviteImpl
import com.zennorel.lemapay.ui.me.model.ContactUrlModel
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.zennorel.lemapay.ui.me.model.HandoverInviteModel
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HandoverInviteActivity : BaseMvpActivity<HandoverInviteContract.View, HandoverInviteContract.Presenter>(), View.OnClickListener, HandoverInviteContract.View, BaseQuickAdapter.OnItemClickListener {

    private val mRecyclerView by bind<RecyclerView>(R.id.recycler_view)
    private val llShare by bind<LinearLayout>(R.id.ll_share)
    /**
     * Holds ContactWayModel rows; their check flags are the only selection state the id builders
     * read.
     */
    private val mAdapter by lazy { HandoverRoleAdapter() }


    companion object {
        /**
         * Starts the screen with no extras, so it needs no arguments to load its data.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, HandoverInviteActivity::class.java))
        }
    }

    override var mPresenter: HandoverInviteContract.Presenter = HandoverInviteImpl()


    /**
     * The id is compared against the share views' ids in shareByChannel to pick a channel.
     */
    override fun getContactUrlSuccess(model: ContactUrlModel, id: Int) {
        shareByChannel(model, id)
    }

    /**
     * Passes the sub-account result and the groups string unchanged to the confirm screen.
     */
    override fun findAccountSubSuccess(findAccountSubModel: FindAccountSubModel, groups: String) {
        InviteDockingConfirmActivity.start(context, findAccountSubModel, groups)
    }

    override fun getHandoverInviteSuccess(model: HandoverInviteModel) {
        ToastUtils.showShort(R.string.invite_send_suceess.getStringResource(this))
    }

    override fun getLayoutResource() = R.layout.activity_hand_over_invite

    override fun getContactWaySuccess(list: List<ContactWayModel>) {
        mAdapter.setNewData(list)
    }

    /**
     * Shows the message as a toast and then closes this screen.
     */
    override fun showInviteMessage(msg: String) {
        ToastUtils.showShort(msg)
        finish()
    }

    /**
     * Every child of llShare uses this listener, so v is the share channel that was tapped; a null
     * view does nothing.
     */
    override fun onClick(v: View?) {
        v?.let {
            var ids = StringBuilder()
            // filter keeps list order, so the ids are joined in display order.
            val checkDatas = mAdapter.data.filter { it.check }
            checkDatas.forEach {
                ids.append(it.id)
                ids.append(",")
            }
            // If nothing is checked, the builder is empty, so the user gets a prompt and no
            // request is sent.
            if (ids.isEmpty()) {
                ToastUtils.showShort(R.string.please_chosee_handover.getStringResource(this))
                return
            }
            // Drops the trailing comma, so checked ids 3 and 7 give "3,7,", which becomes "3,7".
            ids.deleteCharAt(ids.length - 1)
            runIfNetworkConnected {
                mPresenter.getContactWay(ids.toString(), it.id)
            }
        }
    }

    /**
     * Fallback when a channel could not share directly: it rebuilds the id list the same way as
     * onClick and asks for an address or number.
     */
    private fun showAlertDialog(title: String, type: Int, hint: String) {
        var ids = StringBuilder()
        val checkDatas = mAdapter.data.filter { it.check }
        checkDatas.forEach {
            ids.append(it.id)
            ids.append(",")
        }
        if (ids.isEmpty()) {
            ToastUtils.showShort(R.string.please_chosee_handover.getStringResource(this))
            return
        }
        ids.deleteCharAt(ids.length - 1)
        // The view is inflated without a parent because the dialog becomes its parent.
        val view = LayoutInflater.from(this).inflate(R.layout.view_invite_input, null)
        val editText = view.findViewById<EditText>(R.id.edit_text)
        editText.hint = hint
        alertDialog {
            setTitle(title)
            setView(view)
            positiveButton(R.string.invite_send) {
                // Blank or whitespace-only input shows the hint as a toast and leaves the button
                // handler without a request.
                if (editText.text.trim().isEmpty()) {
                    ToastUtils.showShort(hint)
                    return@positiveButton
                }
                // Qualified with the activity because the receiver inside the dialog builder is
                // the builder.
                this@HandoverInviteActivity.runIfNetworkConnected {
                    mPresenter.getContactUrl(type, ids.toString(), editText.text.toString().trim())
                }
            }
            negativeButton()
            show()
        }
        // Opens the soft keyboard for the field inside delayFunc, after show() has been called.
        delayFunc {
            KeyboardUtils.showSoftInput(editText)
        }
    }

    private fun shareByChannel(model: ContactUrlModel, itemId: Int) {
        // Channels that share directly set this from the helper's result; any branch that leaves
        // it false opens the dialog.
        var isSuccess = false
        var title: String = ""
        var hint: String = "" //hint
        var type: Int = HandoverInviteModel.INVITE_PHONE
        when (itemId) {
            R.id.tv_email -> {
                // If the email share returns false, the dialog opens with the email type, title
                // and hint.
                isSuccess = model.getShareContentUrl().shareByEmail(this, model.subject)
                type = HandoverInviteModel.INVITE_EMAIL
                title = R.string.invite_email_system_tip.getStringResource(context)
                hint = R.string.invite_email_system_hint.getStringResource(context)
            }
            R.id.tv_sms -> {
                isSuccess = model.getShareContentUrl().shareBySms(this)
                type = HandoverInviteModel.INVITE_PHONE
                title = R.string.invite_sms_system_tip.getStringResource(context)
                hint = R.string.invite_sms_system_hint.getStringResource(context)
            }
            R.id.tv_lema_friend -> {
                // the friend chooser handles the invite, so no dialog afterwards
                isSuccess = true
                // The chooser is limited to one contact and tagged with a sign code that the event
                // handler checks.
                val builder = FriendChooseInviteActivity.Companion.IntentBuilder(this)
                builder.setTitle(getString(R.string.choose_contacts))
                builder.setMaxCount(1)
                builder.setChooseType(1)
                builder.setSignCode("invite_match_making")
                builder.setOnline(true)
                builder.setShowTop(false)
                builder.launch(FriendChooseInviteActivity::class.java)
            }
            // The chooser branch sets no type, title or hint, so a false result opens the dialog
            // with INVITE_PHONE and empty texts.
            R.id.tv_more -> {
                isSuccess = model.getShareContentUrl().shareViaChooser(this)
            }
            // Sets only the type and leaves isSuccess false, so this channel always opens the
            // dialog, with an empty title and hint.
            R.id.tv_potato -> {
                type = HandoverInviteModel.INVITE_POTATO
            }
        }
        if (!isSuccess) {
            showAlertDialog(title, type, hint)
        }
    }

    /**
     * Runs on the main thread when the contact chooser reports back; events with other flags are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactChoiceSelectFinishEvent(event: ContactChoiceSelectFinishEvent) {
        Log.d("devtag", "====" + event.eventBusFlag)
        if (event.eventBusFlag == "invite_match_making") {
            // Only the first chosen contact is used; an empty choice list does nothing.
            event.choiceCache.choice.firstOrNull()?.let {
                var ids = StringBuilder()
                val checkDatas = mAdapter.data.filter { it.check }
                checkDatas.forEach {
                    ids.append(it.id)
                    ids.append(",")
                }
                if (ids.isEmpty()) {
                    ToastUtils.showShort(R.string.please_chosee_handover.getStringResource(this))
                    // Leaves only the let block, so no request is sent when no role is checked.
                    return@let
                }
                ids.deleteCharAt(ids.length - 1)
                mPresenter.findAccountSub(ids.toString(), it.choiceId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before any event can arrive; onDestroy removes it.
        EventBusCompat.registerSubscriber(this)
        // The range runs from 0 to childCount - 1, so an empty layout wires nothing.
        for (i in 0..(llShare.childCount - 1)) {
            llShare.getChildAt(i).setOnClickListener(this)
        }
        mRecyclerView.setLinearLayoutWithDivider(this, enableDecorator = true)
        mAdapter.onItemClickListener = this
        mRecyclerView.adapter = mAdapter
        // Starts the initial load; results come back through the View callbacks above.
        mPresenter.getInviteInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    /**
     * Flips the model's flag, which the id builders read, and sets the row's checkbox directly
     * rather than rebinding the row.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val checkBox = view?.findViewById<CheckBox?>(R.id.checkbox)
        val item = adapter?.getItem(position) as ContactWayModel
        item.check = !item.check
        checkBox?.isChecked = item.check
    }

}
