/*
 * Keeps chat message state in one shared instance for the whole process: a single held message, a
 * forward list, a pre-message list, an image list, and an LruCache keyed by message id. The list
 * getters return the live mutable lists, so callers see each other's changes, and the clear
 * methods empty them in place. isUpToDate compares an incoming message with the cached copy and
 * stores the incoming one whenever it counts as newer.
 */
package com.zennorel.lemapay.ui.leservice.cache

import androidx.collection.LruCache
import com.zennorel.business.cache.ICache
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.im.chat.ImageBean
import com.zennorel.lemapay.im.chat.MessageBean

/**
 * 消息临时缓存
 */
class MessageCache : ICache<MessageBean> {
    companion object {
        private var instance: MessageCache? = null
        /**
         * Creates the instance lazily, checking for null a second time inside the class lock so
         * that two threads passing the first check build only one instance.
         */
        fun sharedInstance(): MessageCache {
            if (instance == null) synchronized(
                MessageCache::class.java
            ) {
                if (instance == null) instance = MessageCache()
            }
            return instance!!
        }
    }

    // 临时保存的消息
    private var message: MessageBean? = null

    // 转发消息
    private val mForwardMessage: MutableList<MessageBean> by lazy {
        mutableListOf<MessageBean>()
    }

    // 要@的图片列表
    private val mAtPicList: MutableList<ImageBean> by lazy {
        mutableListOf<ImageBean>()
    }

    private val mPreMessageList: MutableList<MessageBean> by lazy {
        mutableListOf<MessageBean>()
    }

    /**
     * There is no sizeOf override, so each entry counts as one and the limit is 3 * 1024 * 1024
     * entries; past that, the least recently used entries are evicted.
     */
    private var messageLruCache: LruCache<String, MessageBean>? = LruCache<String, MessageBean>(3 * 1024 * 1024)

    fun getMessage(): MessageBean? {
        return message
    }

    fun setMessage(m: MessageBean?) {
        message = m
    }

    fun getForwardMessages(): MutableList<MessageBean> {
        return mForwardMessage
    }

    /**
     * This replaces the list rather than appending to it; operation_type is set on the same
     * objects now held in mForwardMessage, and only then are they saved through MessageHelper.
     */
    fun setForwardMessages(messages: List<MessageBean>) {
        mForwardMessage.clear()
        mForwardMessage.addAll(messages)
        messages.forEach { it.operation_type = 4 }
        MessageHelper.INSTANCE.updateMessages(messages)
    }

    fun clearForwardMessages() {
        mForwardMessage.clear()
    }

    fun getPreMessages(): MutableList<MessageBean> {
        return mPreMessageList
    }

    fun setPreMessages(messages: List<MessageBean>) {
        mPreMessageList.clear()
        mPreMessageList.addAll(messages)
    }

    fun clearPreMessages() {
        mPreMessageList.clear()
    }

    fun getAtPicList(): MutableList<ImageBean> {
        return mAtPicList
    }

    fun clearAtPicList() {
        mAtPicList.clear()
    }

    override
    fun putMessage(msgId: String, bean: MessageBean?) {
        // Null beans are skipped, because LruCache does not accept null values.
        if (bean != null) {
            messageLruCache?.put(msgId, bean)
        }
    }

    override
    fun getCachedMessage(msgId: String): MessageBean? {
        return messageLruCache?.get(msgId)
    }

    /**
     * Returns false and caches the incoming message when no copy is cached, when is_edit differs,
     * or when the version is higher. For example, with version 2 cached, an incoming version 3 is
     * stored and the call returns false, while an incoming version 1 returns true and leaves the
     * cache unchanged.
     */
    fun isUpToDate(message: MessageBean): Boolean {
        val msgId = message.msg_id
        val cachedMessage = this.getCachedMessage(msgId)
        if (cachedMessage == null || cachedMessage.is_edit != message.is_edit ||
            message.version > cachedMessage.version
        ) {
            putMessage(message.msg_id, message)
            return false
        }
        return true
    }
}
