/*
 * Turns incoming system push messages into user feedback: a system notification when
 * showNotification is set, otherwise a sound plus an in-app popup window or dialog on the activity
 * at the top of ActivityStack. notifySystemMsg maps each message type to a target Intent and an
 * optional account switch, then hands off to showMsgNotify. notifyWithId and showPasswordNotify
 * are narrower entry points, for bill messages and for login-password changes. The module-level
 * state is shared by all of them: lastMsgNum and lastMsgId drop repeated messages, while
 * dialogShowing and dialogHost stop a second confirm dialog from opening while the first one's
 * activity is alive; setDialogShowing releases that guard.
 */
package com.zennorel.lemapay.ui.chat.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.GsonUtil
import com.zennorel.core.util.NotificationHelper
import com.zennorel.core.util.SoundPoolUtils
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.common.socket.model.SystemMsgModel
import com.zennorel.lemapay.common.socket.model.event.ForceLogoutEvent
import com.zennorel.lemapay.common.socket.model.event.SystemMsgEvent
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.InviteNoticeDetailActivity
import com.zennorel.lemapay.ui.chat.NoticeActivity
import com.zennorel.lemapay.ui.chat.event.MsgAccountChangeEvent
import com.zennorel.lemapay.ui.chat.widget.MsgNoticeWindowView
import com.zennorel.lemapay.ui.me.AdjustmentDetailActivity
import com.zennorel.lemapay.ui.me.AmountDetailActivity
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.me.HandoverActivity
import com.zennorel.lemapay.ui.me.LeWalletActivity
import com.zennorel.lemapay.ui.me.MyBillMainActivity
import com.zennorel.lemapay.ui.me.OffLineActivity
import com.zennorel.lemapay.ui.pay.PayBatchRechargeConfirmActivity
import com.zennorel.lemapay.ui.setting.event.DeviceOtherAuthEvent
import com.zennorel.lemapay.ui.setting.model.DeviceOtherAuthModel
import com.zennorel.lemapay.ui.splash.LoginActivityV2
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.ess.filepicker.util.LogUtils
import org.json.JSONObject
import java.lang.ref.WeakReference


/**
 * 最近一条消息msg_id的后8位
 */
private var lastMsgNum = 0

/**
 * 最近处理过的消息id
 */
private var lastMsgId = ""

/**
 * dialog是否正在显示
 */
private var dialogShowing = false

/**
 * dialog所在的界面
 */
private var dialogHost: WeakReference<Activity>? = null

/**
 * True when no host was recorded, when the weak reference has been cleared, or when the recorded
 * activity is finishing or destroyed. In each of these cases a stale dialogShowing flag is treated
 * as released.
 */
private fun isDialogHostGone(): Boolean {
    val host = dialogHost?.get()
    return host == null || host.isFinishing || host.isDestroyed
}

/**
 * 消息关联了其他账号（且不是当前账号）时，返回需要切换到的账号
 */
fun buildChangeAccountModel(systemModel: SystemMsgModel): SwitchAccountModel? {
    var changeAccountModel: SwitchAccountModel? = null
    // The extra payload is re-parsed from its string form, and optInt yields 0 when is_relation is
    // missing. A message therefore counts as account-related only when the flag is exactly 1 and
    // more than one account is stored.
    val isRelation = JSONObject(systemModel.data.extraObject.toString()).optInt("is_relation")
    if (isRelation == 1 && SwitchAccountUtils.hasMoreAccount()) {
        val pid = JSONObject(systemModel.data.extraObject.toString()).optString("pid")
        // With no current account the left side is null, which never equals pid, so the switch
        // target is still looked up. A message for the account already in use returns null, so no
        // switch is offered.
        if (LemaPayApplication.getInstance().getAccount()?.tcp_uid != pid) {
            changeAccountModel = SwitchAccountUtils.getChangeAccount(pid)
        }
    }
    return changeAccountModel
}

/**
 * 通用(除登录密码修改)
 * @param event 消息事件
 * @param context 上下文
 * @param showNotification 是否显示通知
 */
fun notifySystemMsg(event: SystemMsgEvent, context: Context, showNotification: Boolean) {
    // Returns before dedupe, so a message skipped while notices are disabled does not update
    // lastMsgNum.
    if (!context.isSystemNoticeEnabled()) {
        return
    }
    // Dedupe key: the last 8 characters of msg_id, read as an integer. For example,
    // "ab123456789012" gives 56789012; if lastMsgNum is already 56789012, the message is dropped.
    // Ids of 8 characters or fewer skip dedupe and leave lastMsgNum unchanged. The tail must be
    // decimal digits, otherwise toInt throws NumberFormatException.
    if (event.systemModel.data.msg_id.isNotEmpty() && event.systemModel.data.msg_id.length > 8) {
        val num =
            event.systemModel.data.msg_id.substring(
                event.systemModel.data.msg_id.length - 8,
                event.systemModel.data.msg_id.length
            ).toInt()
        if (lastMsgNum == num) {
            return
        }
        lastMsgNum = num
    }
    // The event is re-posted with its count before any type-specific handling, so subscribers
    // receive every non-duplicate message, including the ones that only open a dialog.
    event.num = event.systemModel.data.num
    SystemMsgEvent.post(event)
    var intent: Intent? = null
    // Selector for the generic popup at the end. It stays 56 for plain types, which then show the
    // notification body with no account switch. Types 17, 18, 19 and 32 set it to 32, so their
    // showMsgType and changeAccountModel are forwarded instead.
    var changeTypeFlag = 56
    var showMsgType = 0
    var changeAccountModel: SwitchAccountModel? = null
    var body = ""
    // Types that set msgNotifyHandled to true have already shown their own popup or dialog, or
    // deliberately skip one. The system notification at the end still depends only on
    // showNotification.
    var isShow = false
    // 为true时不再走下面通用的消息提示
    var msgNotifyHandled = false
    LogUtils.d("msgtype", "systemModel.data.type====" + event.systemModel.data.type)
    when (event.systemModel.data.type) {
        1, 3, 4, 6, 7, 8, 9, 16, 28, 29, 35 -> {
            intent = Intent()
            intent.setClass(context, BillDetailActivity::class.java)
            intent.putExtra("bill_id", event.systemModel.data.bill_id)
        }
        // With showNotification set, only the system notification is shown, opening the bill.
        // Otherwise a confirm dialog is shown in the app instead of the popup window.
        2 -> {
            if (showNotification) {
                intent = Intent()
                intent.setClass(context, BillDetailActivity::class.java)
                intent.putExtra("bill_id", event.systemModel.data.bill_id)
            } else {
                // Only one of these dialogs may be open at a time. The flag is cleared by the
                // dialog's two buttons through setDialogShowing(false), and is ignored once the
                // dialog's activity is gone.
                if (!dialogShowing || isDialogHostGone()) {
                    dialogShowing = true
                    // When no activity is current, dialogShowing remains true but dialogHost is
                    // null. isDialogHostGone then returns true on the next message, so a later
                    // dialog is not blocked forever.
                    val currentActivity = com.zennorel.business.base.ActivityStack.newInstance().currentActivity
                    dialogHost = currentActivity?.let { WeakReference<Activity>(it) }
                    if (currentActivity != null) {
                        currentActivity.runOnUiThread {
                            // The sound plays here because this path bypasses showMsgNotify, which
                            // is where the sound is normally played.
                            SoundPoolUtils.getInstance(currentActivity).play(
                                200,
                                currentActivity.isChatSoundEnabled(),
                                currentActivity.isVibrateEnabled()
                            )
                            currentActivity.alertDialog {

                                setTitle(event.systemModel.notification.body)
                                positiveButton(R.string.btn_lb_order_go_pay) {
                                    BillDetailActivity.start(
                                        currentActivity,
                                        event.systemModel.data.bill_id,
                                        tmp_id = event.systemModel.data.extraObject.getString("pid")
                                    )
                                    setDialogShowing(false)
                                }
                                negativeButton(R.string.str_close) {
                                    setDialogShowing(false)
                                }
                                // The dialog cannot be cancelled, so the two buttons are the only
                                // way it closes, and both of them reset dialogShowing.
                                setCancelable(false)
                                show()
                            }
                        }
                    }
                }
            }
            msgNotifyHandled = true
        }
        18,
        32 -> {
            changeTypeFlag = 32
            changeAccountModel = buildChangeAccountModel(event.systemModel)
            intent = Intent(context, MyBillMainActivity::class.java)
            if (changeAccountModel != null) intent.putExtra(
                "change_account_model",
                changeAccountModel
            )
            body = event.systemModel.notification.body
            isShow = event.systemModel.data.isShow
            showMsgType = 18
        }
        10 -> {
            intent = Intent()
            intent.setClass(context, AmountDetailActivity::class.java)
            intent.putExtra("bill_id", event.systemModel.data.bill_id)
            intent.putExtra("is_amount", false)
        }
        11 -> {
            intent = Intent()
            intent.setClass(context, LeWalletActivity::class.java)
            intent.putExtra("current", 1)
        }
        12 -> {
            intent = Intent(context, NoticeActivity::class.java)
            buildChangeAccountModel(event.systemModel)
        }
        13 -> {
            com.blankj.utilcode.util.LogUtils.d("msgextra", "extra数据=" + event.systemModel.data.extraObject)
            val extra = event.systemModel.data.extraObject.toString()
            // Only when review is 1 is the payload deserialized as a SwitchAccountModel and
            // stored, making that account available for later switches.
            if (JSONObject(extra).optInt("review", 0) == 1) {
                val model = GsonUtil.fromJson(
                    JSONObject(event.systemModel.data.extraObject.toString()).toString(),
                    SwitchAccountModel::class.java
                )
                SwitchAccountUtils.addSwitchAccount(model)
            }
            intent = Intent(context, NoticeActivity::class.java)
        }
        // Offline messages open OffLineActivity with sub_int 1, and a click on the popup may
        // switch to the related account first.
        17 -> {
            intent = Intent()
            intent.setClass(context, OffLineActivity::class.java)
            intent.putExtra("sub_int", 1)
            showMsgType = 17
            changeTypeFlag = 32
            changeAccountModel = buildChangeAccountModel(event.systemModel)
            if (changeAccountModel != null) {
                intent.putExtra("change_account_model", changeAccountModel)
            }
            body = event.systemModel.notification.body
            isShow = event.systemModel.data.isShow
        }
        19 -> {
            changeTypeFlag = 32
            changeAccountModel = buildChangeAccountModel(event.systemModel)
            intent = Intent(context, HandoverActivity::class.java)
            showMsgType = 19
            intent.putExtra("sub_int", 1)
            if (changeAccountModel != null) {
                intent.putExtra("change_account_model", changeAccountModel)
            }
            body = event.systemModel.notification.body
            isShow = event.systemModel.data.isShow
        }
        20 -> {
            intent = Intent()
            intent.setClass(context, AmountDetailActivity::class.java)
            intent.putExtra("bill_id", event.systemModel.data.bill_id)
        }
        21 -> {
            changeAccountModel = buildChangeAccountModel(event.systemModel)
            intent = Intent(context, InviteNoticeDetailActivity::class.java)
            intent.putExtra("billId", event.systemModel.data.bill_id)
            if (changeAccountModel != null) intent.putExtra(
                "change_account_model",
                changeAccountModel
            )
            body = event.systemModel.notification.body
            // Handled here rather than at the end so that bill_id reaches showMsgNotify, where a
            // click with a switch target posts type 21 together with the bill id.
            showMsgNotify(
                event, body, event.systemModel.data.isShow, intent,
                21, changeAccountModel,
                event.systemModel.data.bill_id
            )
            msgNotifyHandled = true
        }
        22 -> {
            intent = Intent()
            intent.setClass(context, AdjustmentDetailActivity::class.java)
            intent.putExtra("bill_id", event.systemModel.data.bill_id)
        }
        24 -> {
            val pid =
                JSONObject(event.systemModel.data.extraObject.toString()).optString("pid")
            // Drops the stored account whose pid is in the payload before pointing the intent at
            // the notice list.
            SwitchAccountUtils.removeSwitchAccount(pid)
            intent = Intent()
            intent.setClass(context, NoticeActivity::class.java)
        }
        25 -> {
            intent = Intent()
            intent.setClass(context, BillDetailActivity::class.java)
            intent.putExtra("entrance_type", true)
            intent.putExtra("bill_id", event.systemModel.data.bill_id)
        }
        // 账号在别处登录：发送强制下线事件，点击跳转登录界面
        26 -> {
            // Posts the forced-logout event immediately, with type 0 and the notification body.
            // The notification or popup then leads to the login screen with is_lock set.
            ForceLogoutEvent.post(0, event.systemModel.notification.body)
            intent = Intent(context, LoginActivityV2::class.java)
            intent.putExtra("is_lock", true);
        }
        27 -> {
            val model = GsonUtil.fromJson(
                JSONObject(event.systemModel.data.extraObject.toString()).toString(),
                DeviceOtherAuthModel::class.java
            )
            // The label text is replaced by the notification content only when a template is
            // present; otherwise the payload's own label_content is kept.
            if (event.systemModel.notification.tpl != null)
                model.label_content = event.systemModel.notification.content
            DeviceOtherAuthEvent.post(model)
            intent = Intent(context, NoticeActivity::class.java)
        }
        44 -> {
            // Unlike type 2, the notification branch also shows the in-app popup window, subject
            // to isShow. The other branch uses the single-dialog guard in the same way as type 2.
            if (showNotification) {
                intent = Intent()
                intent.setClass(context, PayBatchRechargeConfirmActivity::class.java)
                intent.putExtra("bill_id", event.systemModel.data.bill_id)
                intent.putExtra("tmp_pid", event.systemModel.data.extraObject.getString("pid"))
                showMsgNotify(
                    event,
                    event.systemModel.notification.body,
                    event.systemModel.data.isShow,
                    intent
                )
            } else {
                if (!dialogShowing || isDialogHostGone()) {
                    dialogShowing = true
                    val currentActivity = com.zennorel.business.base.ActivityStack.newInstance().currentActivity
                    dialogHost = currentActivity?.let { WeakReference<Activity>(it) }
                    if (currentActivity != null) {
                        currentActivity.runOnUiThread {
                            SoundPoolUtils.getInstance(currentActivity).play(
                                200,
                                currentActivity.isChatSoundEnabled(),
                                currentActivity.isVibrateEnabled()
                            )
                            currentActivity.alertDialog {
                                setTitle(event.systemModel.notification.body)
                                positiveButton(R.string.to_comfirm) {
                                    PayBatchRechargeConfirmActivity.start(
                                        currentActivity,
                                        event.systemModel.data.bill_id,
                                        event.systemModel.data.extraObject.getString("pid")
                                    )
                                    setDialogShowing(false)
                                }
                                negativeButton(R.string.str_close) {
                                    setDialogShowing(false)
                                }

                                setCancelable(false)
                                show()
                            }
                        }
                    }
                }
            }
            msgNotifyHandled = true
        }
        else -> {
            intent = Intent()
            intent.setClass(context, NoticeActivity::class.java)
        }
    }
    // Generic case: every type with msgNotifyHandled still false lands here, using either the
    // plain popup or the account-switch form chosen by changeTypeFlag.
    if (!msgNotifyHandled) {
        if (changeTypeFlag == 56) {
            body = event.systemModel.notification.body
            isShow = event.systemModel.data.isShow
            showMsgNotify(event, body, isShow, intent)
        } else {
            showMsgNotify(
                event, body, isShow, intent, showMsgType, changeAccountModel
            )
        }
    }
    if (showNotification) {
        // The channel id combines the dedupe number with the current sound and vibrate settings,
        // for example "56789012truefalse". The notify id is lastMsgNum, so for ids of 8 characters
        // or fewer it reuses the previous message's number.
        NotificationHelper(context)
            .setChannelId("${lastMsgNum}" + context.isChatSoundEnabled() + context.isVibrateEnabled())
            .setLargeIcon(R.mipmap.ic_launcher).setSmallIcon(R.drawable.ic_notification_small)
            .setIntent(intent).setContent(event.systemModel.notification.body)
            .setTitle(UIUtil.getString(R.string.common_warm_prompt)).setNotifyId(lastMsgNum)
            .setAutoCancel(true)
            .show(
                context.isChatSoundEnabled(), context.isVibrateEnabled(),
                true, true
            )
    }
}

fun notifyWithId(
    event: SystemMsgEvent,
    context: Context,
    showNotification: Boolean,
    billId: String,
    notificationId: Int,
    content: String
) {
    // Dedupes on billId through lastMsgId, the same field showPasswordNotify sets. An empty billId
    // disables dedupe and leaves lastMsgId as it was.
    if (!context.isSystemNoticeEnabled()) {
        return
    }
    if (!TextUtils.isEmpty(billId)) {
        if (lastMsgId == billId) {
            return
        }
        lastMsgId = billId
    }
    if (showNotification) {
        // Here the channel id and the notify id are both the caller's notificationId, and
        // auto-cancel is not set.
        val intent = Intent(context, BillDetailActivity::class.java)
        intent.putExtra("bill_id", billId)
        NotificationHelper(context)
            .setChannelId("${notificationId}")
            .setLargeIcon(R.mipmap.ic_launcher).setSmallIcon(R.drawable.ic_notification_small)
            .setIntent(intent).setContent(content)
            .setTitle(UIUtil.getString(R.string.common_warm_prompt)).setNotifyId(notificationId)
            .show(
                context.isChatSoundEnabled(), context.isVibrateEnabled(),
                true, true
            )
    } else {
        // With showNotification false, showMsgNotify only plays the sound. The blank event and
        // null intent are never used, because no window is created.
        showMsgNotify(
            SystemMsgEvent(),
            content,
            false,
            null
        )
    }

}

/**
 * 在当前界面播放提示音，需要时弹出消息提示窗
 */
fun showMsgNotify(
    event: SystemMsgEvent,
    content: String,
    showNotification: Boolean,
    intent: Intent? = null,
    changeTypeFlag: Int = -255,
    changeAccountModel: SwitchAccountModel? = null,
    billId: String = ""
) {

    // Everything runs on the UI thread of the top activity. With no current activity, neither the
    // sound nor the window is produced.
    val currentActivity = com.zennorel.business.base.ActivityStack.newInstance().currentActivity
    if (currentActivity != null) {
        currentActivity.runOnUiThread {
            SoundPoolUtils.getInstance(currentActivity).play(
                200,
                currentActivity.isChatSoundEnabled(),
                currentActivity.isVibrateEnabled()
            )
            // Here showNotification is the message's isShow flag and controls only the floating
            // window attached to the decor view; the sound plays regardless.
            if (showNotification) {
                val rootView: ViewGroup =
                    currentActivity.window.decorView as ViewGroup
                MsgNoticeWindowView(currentActivity, rootView).apply {
                    setText(content)
                    setOnClickMsgListener(object : MsgNoticeWindowView.onClickMsgListener {
                        override fun onMsgClick(view: View) {
                            // A pending account switch takes priority: the event carries
                            // changeTypeFlag and billId, and the intent is not started in this
                            // case. The window is dismissed either way.
                            if (changeAccountModel != null) {
                                MsgAccountChangeEvent.post(changeAccountModel, changeTypeFlag, billId)
                            } else {
                                if (intent != null) {
                                    currentActivity.startActivity(intent)
                                }
                            }
                            dismiss(view)
                        }
                    })
                    show()
                }
            }
        }
    }
}

/**
 * Called by the dialog buttons in notifySystemMsg to release the single-dialog guard.
 */
fun setDialogShowing(show: Boolean) {
    dialogShowing = show
}

/**
 * 登录密码修改
 * @param event 消息事件
 * @param context 上下文
 * @param showNotification 是否显示通知
 */
fun showPasswordNotify(event: SystemMsgEvent, context: Context, showNotification: Boolean) {
    val userId = UserManager.instance.currentAccount?.userId ?: ""
    // Runs only when a user is logged in and the id differs from the last handled message. Because
    // login data is cleared at the end, later password messages are ignored until someone logs in
    // again.
    if (lastMsgId != event.systemModel.id && userId.isNotEmpty()) {
        lastMsgId = event.systemModel.id
        event.num = event.systemModel.data.num
        if (showNotification) {
            // The channel reuses lastMsgNum, which this function never updates. The notify id
            // comes from the message id's hash instead.
            NotificationHelper(context)
                .setChannelId("${lastMsgNum}" + context.isChatSoundEnabled() + context.isVibrateEnabled())
                .setLargeIcon(R.mipmap.ic_launcher).setSmallIcon(R.drawable.ic_notification_small)
                .setIntent(Intent(context, LoginActivityV2::class.java).apply {
                    putExtra("is_lock", true)
                }).setContent(event.systemModel.notification.body)
                .setTitle(UIUtil.getString(R.string.common_warm_prompt)).setNotifyId(event.systemModel.id.hashCode())
                .show(
                    context.isChatSoundEnabled(), context.isVibrateEnabled(),
                    true, true
                )
        } else {
            // Without a system notification, only the sound plays here; the dialog below is shown
            // in both cases.
            SoundPoolUtils.getInstance(context).play(
                200, context.isChatSoundEnabled(),
                context.isVibrateEnabled()
            )
        }
        com.zennorel.business.base.ActivityStack.newInstance().currentActivity?.let {
            it.runOnUiThread {
                it.alertDialog {
                    setTitle(R.string.dialog_tip_title.getStringResource(context))
                    setMessage(
                        if (TextUtils.isEmpty(event.systemModel.notification.content))
                            R.string.notice_pswd_update_prompt.getStringResource(context) else event.systemModel.notification.content
                    )
                    positiveButton {
                        // Every activity is closed before login opens, so the user cannot navigate
                        // back into the logged-out session.
                        com.zennorel.business.base.ActivityStack.newInstance().finishAllActivity()
                        LoginActivityV2.start(context, true)
                    }
                    setCancelable(false)
                    show()
                }
            }
        }
        // Clears login data right away, without waiting for the dialog button, because the dialog
        // is only queued on the UI thread.
        UserManager.instance.clearLoginData()
    }
}
