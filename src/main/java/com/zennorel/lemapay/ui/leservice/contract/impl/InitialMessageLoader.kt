/*
 * Builds the first message list for a chat screen from the database or the network, choosing one
 * of three load modes. apply takes an Int seq id, then looks at the unread count, a saved browse
 * position in SPUtils and whether MessageCache holds a message. From these it picks mode 3, 5 or 4
 * and writes that value to loadMode. loadMode and lastIndex are Ref.IntRef cells that are shared
 * with the caller. InitialMessageApplier passes lastIndex.element to the view together with the
 * returned list.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import android.text.TextUtils
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.im.chat.MessageBean
import com.zennorel.lemapay.ui.leservice.cache.MessageCache
import com.blankj.utilcode.util.LogUtils
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

internal class InitialMessageLoader(
        private val message: RecentMessage,
        private val chatService: ChatServiceImpl,
        private val loadMode: Ref.IntRef,
        private val lastIndex: Ref.IntRef
) : Function<Int, List<MessageBean>?> {

    override fun apply(it: Int): List<MessageBean>? {
        val unread_count = message.unread_count
        // Mode 3 needs a nonzero seq id, a positive unread count and no cached message. Any cached
        // message fails this check and the browse check below, so it always ends in mode 4.
        if (it != 0 && unread_count > 0 && MessageCache.sharedInstance().getMessage() == null) {
            loadMode.element = 3
            val bindedMessages = ArrayList<MessageBean>()
            val us = MessageHelper.INSTANCE.queryMessageOfSeqId(chatService.mQueueId, it)
            //从数据库中拉取基准信息之前的消息
            val pushMessage = chatService.pushMessagesFromDb(us)
            if (!pushMessage.isNullOrEmpty()) {
                LogUtils.d("chat_debug", "pushMessageFromUnread = " + pushMessage.size)
                // The first element of the DB list gets the unread marker. lastIndex points at the
                // last older message, just before the anchor: with 4 older messages, lastIndex is
                // 3 and the anchor is added later at index 4.
                pushMessage.firstOrNull()?.apply { show_unread = true }
                lastIndex.element = pushMessage.size - 1
                bindedMessages.addAll(pushMessage)
            } else {
                //从网络中拉取基准信息之前的消息
                val messages = chatService.pushMessagesFromNetwork(it).apply {
                    // The network result is flagged on its last element and then reversed, so the
                    // flagged message ends up first.
                    lastOrNull()?.apply { show_unread = true }
                }
                messages.reverse()
                lastIndex.element = messages.size - 1
                bindedMessages.addAll(messages)
            }
            //从数据库中拉取基准信息之后的最新消息
            if (us != null) {
                // When us is null, no newer messages or anchor are appended, and the result holds
                // only the older block.
                val pullMessages = chatService.pullMessagesFromDb(us)
                if (pullMessages != null) {
                    // The anchor goes in front of the newer messages so it follows the older
                    // block. Only this newer part, anchor included, is passed to
                    // checkMessageVersion.
                    pullMessages.add(0, us)
                    bindedMessages.addAll(pullMessages)
                    //校验消息状态
                    chatService.checkMessageVersion(pullMessages)
                }
            }
            //加载最新消息到界面
            return bindedMessages
        } else {
            //加载有消息浏览记录的界面
            val browseMessageStr = chatService.mSPUtils.getString("browse_message_${message.queue_id}", "")
            // Mode 5 needs a non-empty saved browse id under the key browse_message_<queue_id> and
            // no cached message.
            if (!TextUtils.isEmpty(browseMessageStr) && MessageCache.sharedInstance().getMessage() == null) {
                loadMode.element = 5
                LogUtils.d("chat_debug", "getBrowseList = $browseMessageStr")
                val us = MessageHelper.INSTANCE.queryMessage(browseMessageStr)
                //从数据库中拉取基准信息之前的消息
                val pushMessage = chatService.pushMessagesFromDb(us)
                if (!pushMessage.isNullOrEmpty()) {
                    val bindedMessages = ArrayList<MessageBean>()
                    bindedMessages.addAll(pushMessage)
                    bindedMessages.add(us!!)
                    // Here lastIndex is the index of the anchor itself: with 3 older messages, the
                    // anchor sits at index 3 and lastIndex is 3.
                    lastIndex.element = bindedMessages.size - 1
                    //从数据库中拉取基准信息之后的最新消息
                    val ds = chatService.pullMessagesFromDb(us)
                    if (ds != null) {
                        // Unlike mode 3, checkMessageVersion then receives the whole combined
                        // list, older messages and anchor included.
                        bindedMessages.addAll(ds)
                        //校验消息状态
                        chatService.checkMessageVersion(bindedMessages)
                    }
                    return bindedMessages
                } else {
                    //从网络中拉取最新消息
                    val pullMessages = chatService.pullMessages()
                    //加载最新消息到界面
                    return pullMessages
                }
            } else {
                // Mode 4 is the fallback. Neither this branch nor the network path of mode 5
                // writes lastIndex, so it keeps whatever value it already had.
                loadMode.element = 4
                val il = MessageHelper.INSTANCE.queryMessageOfSeqId(chatService.mQueueId, message.last_seq_id)
                // A DB load is tried only if the message at the queue's last_seq_id exists
                // locally. pullMessagesFromDb is then called with no anchor.
                if (il != null) {
                    val pullMessageFromDB = chatService.pullMessagesFromDb(null)
                    // A null or empty DB result falls back to the network.
                    if (pullMessageFromDB.isNullOrEmpty()) {
                        LogUtils.d("chat_debug", "pullMessageFromNetword")
                        //从网络中拉取最新消息
                        val pullMessageFromnetword = chatService.pullMessages()
                        //加载最新消息到界面
                        return pullMessageFromnetword
                    } else {
                        LogUtils.d("chat_debug", "pullMessageFromDB = " + pullMessageFromDB.size)
                        //加载最新消息到界面
                        return pullMessageFromDB
                    }
                } else {
                    LogUtils.d("chat_debug", "pullMessageFromNetword")
                    //从网络中拉取最新消息
                    val pullMessageFromnetword = chatService.pullMessages()
                    //加载最新消息到界面
                    return pullMessageFromnetword
                }
            }
        }
    }

}
