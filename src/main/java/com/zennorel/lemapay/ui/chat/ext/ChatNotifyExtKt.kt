/*
 * Decides whether and how an incoming chat message or friend change becomes a system notification,
 * and reads the per-user notification preferences. notifyMessage returns early unless the app is
 * in the foreground or force is set, then skips the user's own messages and consults
 * isNotificationSuppressed. It builds the shown text through AtPersonSpannableString and picks a
 * tap target: MainActivity when ActivityStack has none, otherwise ChatActivity or JourneyActivity.
 * The file-level queueId and pendingNotificationIds are written by notifyMessage, and
 * cancelPendingNotifications reads pendingNotificationIds. Preferences are SPUtils booleans keyed
 * by a prefix plus the current user id, defaulting to true.
 */
package com.zennorel.lemapay.ui.chat.ext

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.zennorel.business.base.ActivityStack
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.util.GsonUtil
import com.zennorel.core.util.NotificationHelper
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.socket.model.event.MessageEvent
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.chat.ChatActivity
import com.zennorel.lemapay.ui.chat.FriendRequestListActivity
import com.zennorel.lemapay.ui.chat.event.FriendChangeEvent
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper
import com.zennorel.lemapay.ui.chat.widget.AtPersonSpannableString
import com.zennorel.lemapay.ui.home.MainActivity
import com.zennorel.lemapay.ui.leservice.JourneyActivity
import com.zennorel.lemapay.ui.leservice.model.getContextText
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

/*最近一次消息通知使用的 id（取自 queue_id）*/
private var queueId = 0

/*已发出的消息通知 id，供统一取消*/
private val pendingNotificationIds: MutableList<Int> = ArrayList()

/**
 * Cancels id 2001, the same id notifyFriendChange posts under, so it removes the friend
 * notification.
 */
fun Context.cancelFriendNotification() {
    NotificationHelper(this).cancel(2001)
}

/**
 * [force] 是否强制提醒
 */
fun MessageEvent.notifyMessage(
    context: Context,
    force: Boolean = false,
    title: String? = "", //通知标题，为空时使用默认提示
    atName: String? = "" //不为空时替换消息内容
) {
    // Nothing happens while the app is not in the foreground unless force is true.
    if ((!LemaPayApplication.getInstance().isForeground() && !force)) return
    // queueId is stored before the self-sender check, so the user's own messages update it too. It
    // also becomes the notification id below, so messages from one queue share one notification
    // id.
    queueId = bean.queue_id.toInt()
    // Messages sent by the current user never notify.
    if (bean.from_uid == UserManager.instance.userId) {
        return
    }
    // isNotificationSuppressed may play sound and vibration before returning true, so a suppressed
    // message can still ring.
    if (isNotificationSuppressed(context,  force, atName)) {
        return
    }
    // A non-empty atName is shown as given. Otherwise type 10 messages show content.transfer.msg,
    // and others show the getContextText text with the true flag. hadAtMine from this object
    // drives the overrides below.
    val atPersionContentSpa =
        if (TextUtils.isEmpty(atName)) (if (bean.isType(10)) AtPersonSpannableString(
            context,
            bean.content.transfer.msg
        ) else AtPersonSpannableString(context, bean.getContextText(), true))
        else AtPersonSpannableString(context, atName!!)

    // When ActivityStack has no MainActivity, the tap opens MainActivity with the event type and
    // the bean serialized to JSON, instead of a chat screen.
    if (ActivityStack.newInstance().getActivity(MainActivity::class.java) == null) {
        // 启动 main
        val i = Intent(context, MainActivity::class.java).apply {
            putExtra("EXTRA_APP_ID", this@notifyMessage.type)
            putExtra("EXTRA_DATA", GsonUtil.toJson(this@notifyMessage.bean))
        }
        // The channel id joins 2000 with the sound and vibrate flags, e.g. sound on and vibrate
        // off gives 2000truefalse, so each preference combination uses a different channel string.
        // A message that mentions the user forces sound, vibration and the last show flag to true
        // regardless of preferences.
        NotificationHelper(context)
            .setChannelId("2000${context.isChatSoundEnabled()}${context.isVibrateEnabled()}")
            .setLargeIcon(R.mipmap.ic_launcher)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setIntent(i)
            .setContent(atPersionContentSpa.toString())
            .setTitle(if (TextUtils.isEmpty(title)) UIUtil.getString(R.string.common_warm_prompt) else title!!)
            .setNotifyId(queueId)
            .show(if (atPersionContentSpa.hadAtMine) true else context.isChatSoundEnabled(),
                if (atPersionContentSpa.hadAtMine) true else context.isVibrateEnabled(),
                context.isMsgDetailEnabled(),
                if (atPersionContentSpa.hadAtMine || context.isChatNotifyEnabled()) true else false)
    } else {
        // The id is recorded before the branch checks, including for messages that later return
        // without showing anything.
        pendingNotificationIds.add(queueId)
        // 启动 聊天页
        if (isFriendGroupChat()) {
            // Skips the notification when an open ChatActivity is showing this same queue and the
            // app is in the foreground.
            val chatActivity: ChatActivity? =
                ActivityStack.newInstance().getActivity(ChatActivity::class.java) as ChatActivity?
            if (chatActivity != null) {
                // 当前聊天页和通知队列一致并且当前app在前台时，不通知了
                if (bean.queue_id == chatActivity.mQueueSearchType!!.queueId && LemaPayApplication.getInstance().isForeground()
                ) {
                    return
                }
            }

            // The tap opens ChatActivity with a QueueSearchType, built from the bean's queue_id
            // and queue_type, under the queue_model extra.
            val mQueueSearchType =
                QueueSearchType(bean.queue_id, bean.queue_type)

            val i = Intent(context, ChatActivity::class.java)
            i.putExtra("queue_model", mQueueSearchType)

            NotificationHelper(context)
                .setChannelId("2000${context.isChatSoundEnabled()}${context.isVibrateEnabled()}")
                .setLargeIcon(R.mipmap.ic_launcher)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setIntent(i)
                .setContent(atPersionContentSpa.toString())
                .setTitle(if (TextUtils.isEmpty(title)) UIUtil.getString(R.string.common_warm_prompt) else title!!)
                .setNotifyId(queueId)
                .show(if (atPersionContentSpa.hadAtMine) true else context.isChatSoundEnabled(),
                    if (atPersionContentSpa.hadAtMine) true else context.isVibrateEnabled(),
                    context.isMsgDetailEnabled(),
                    if (atPersionContentSpa.hadAtMine || context.isChatNotifyEnabled()) true else false)
        } else if (type == 1) {

            // When type is 1, this runs the same same-queue foreground check as the chat branch,
            // against an open JourneyActivity's mQueueId.
            val chatActivity: JourneyActivity? =
                ActivityStack.newInstance().getActivity(JourneyActivity::class.java) as JourneyActivity?
            if (chatActivity != null) {
                // 当前聊天页和通知队列一致并且当前app在前台时，不通知了
                if (chatActivity.mQueueId == bean.queue_id && LemaPayApplication.getInstance().isForeground()
                ) {
                    return
                }
            }

            // The tap opens JourneyActivity with the queue id and the formatted
            // o2o_order_detail_lb string as extras.
            val i = Intent(context, JourneyActivity::class.java)
            i.putExtra("extra_queue_id", bean.queue_id)
            i.putExtra("extra_title",R.string.o2o_order_detail_lb.getFormattedString(context))

            LogUtils.e("whykey","===="+LemaPayApplication.getInstance().isForeground())

            //如果前台，不提示，不播放声音
            if (LemaPayApplication.getInstance().isForeground()) {
                // Together with the entry check, this branch shows a notification only when force
                // is true and the app is in the background at both checks.
                return
            }
            // Unlike the other two branches, mentions do not override the user's sound, vibrate
            // and notify preferences here.
            NotificationHelper(context)
                .setChannelId("2000${context.isChatSoundEnabled()}${context.isVibrateEnabled()}")
                .setLargeIcon(R.mipmap.ic_launcher)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setIntent(i)
                .setContent(atPersionContentSpa.toString())
                .setTitle(if (TextUtils.isEmpty(title)) UIUtil.getString(R.string.common_warm_prompt) else title!!)
                .setNotifyId(queueId)
                .show(
                    context.isChatSoundEnabled(),
                    context.isVibrateEnabled(),
                    context.isMsgDetailEnabled(),
                    context.isChatNotifyEnabled())
        }

    }

}

/**
 * Posts under the fixed id and channel 2001, so each friend change reuses the previous friend
 * notification's id.
 */
fun FriendChangeEvent.notifyFriendChange(
    context: Context
) {
    // Turning chat notifications off also silences friend notifications. Because of this return,
    // the last show argument below is always true.
    if (!context.isChatNotifyEnabled()) return

    // Accepted requests name the friend by showName, while new applications use nickname.
    val friendContent: String = if (model.isFriend) {
        R.string.had_accept_friend_apply_notify.getFormattedString(context, model.showName)
    } else {
        R.string.friend_apply_notify.getFormattedString(context, model.nickname)
    }
    val i = Intent(context, FriendRequestListActivity::class.java)
    NotificationHelper(context)
        .setChannelId(2001.toString())
        .setLargeIcon(R.mipmap.ic_launcher)
        .setSmallIcon(R.drawable.ic_notification_small)
        .setContent(friendContent)
        .setIntent(i)
        .setTitle(UIUtil.getString(R.string.common_warm_prompt))
        .setNotifyId(2001)
        .show(
            context.isChatSoundEnabled(),
            context.isVibrateEnabled(),
            context.isMsgDetailEnabled(),
            context.isChatNotifyEnabled()
            )
}
/**
 * 判断是否应该抑制通知
 * @param context 上下文
 * @param force 是否强制提醒
 * @return true表示应该抑制通知，false表示可以发送通知
 */
fun MessageEvent.isNotificationSuppressed(
    context: Context,
    force: Boolean,
    atName: String?
): Boolean {
    // 1. edit() 为 true 的消息不提醒
    if (bean.edit()) return true

    // 2. 计算 @我 和 有人提到我
    val atPersionContentSpa = if (!TextUtils.isEmpty(atName)) {
        // Unlike notifyMessage, type 10 messages are not special-cased here, so their mention
        // check reads getContextText.
        AtPersonSpannableString(context, atName!!)
    } else {
        AtPersonSpannableString(context, bean.getContextText(), true)
    }

    // 3. @我 和 有人提到我 直接通知
    if (atPersionContentSpa.hadAtMine) {
        // Mentions and replies ring and vibrate here and are then allowed, ahead of the mute check
        // below, so they bypass it.
        context.applySoundAndVibrate()
        return false
    }
    if  (bean.isReplyMe()) {
        context.applySoundAndVibrate()
        return false
    }

    // 4. 检查是否是免打扰
    if (RecentMessageHelper.queueIdSet.contains(bean.queue_id)) {
        // A queue listed in RecentMessageHelper.queueIdSet is suppressed without sound.
        LogUtils.d("notify_dev", "开启了免打扰，不弹通知======")
        return true
    }

    // 5. 有已启动的页面时只响铃震动，不弹通知
    if (LemaPayApplication.getInstance().startedActivityCount > 0) {
        // While any activity is started, the message rings or vibrates according to preferences
        // but is reported as suppressed.
        context.applySoundAndVibrate()
        return true
    }

    // Reached only for unedited, unmuted messages with no mention or reply to the user and no
    // started activity.
    return false
}

// 取消前面所有的推送
fun Context.cancelPendingNotifications() {
    // Cancels every recorded id. The list itself is not cleared here, so repeated calls cancel the
    // same ids again.
    if (pendingNotificationIds.isNotEmpty()) {
        for (id in pendingNotificationIds) {
            NotificationHelper(this).cancel(id)
        }
    }
}

/**
 * Each key is a prefix plus the current user id (e.g. concussion followed by the id), so settings
 * are per account. A missing key reads as true, so every option starts enabled.
 */
fun Context.isVibrateEnabled() = SPUtils.getInstance()
    .getBoolean("concussion" +
            UserManager.instance.userId, true)

fun Context.isMsgDetailEnabled() = SPUtils.getInstance()
    .getBoolean("show_msg_detail" +
            UserManager.instance.userId, true)


fun Context.isChatNotifyEnabled() = SPUtils.getInstance()
    .getBoolean( "chat_msg" +
            UserManager.instance.userId, true)

fun Context.isSystemNoticeEnabled() = SPUtils.getInstance()
    .getBoolean("system_notice" +
            UserManager.instance.userId, true)

fun Context.isChatSoundEnabled() = SPUtils.getInstance()
    .getBoolean("chat_voice" +
            UserManager.instance.userId, true)

/**
 * Rings and vibrates according to the user's chat sound and vibrate preferences;
 * isNotificationSuppressed calls it.
 */
fun Context.applySoundAndVibrate() {
    NotificationHelper(this).playSoundAndVibrate(this.isChatSoundEnabled(), this.isVibrateEnabled())
}
