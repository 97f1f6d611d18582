/*
 * An empty interface with an empty companion, which lets code declare companion extensions on
 * IQueueMessageType.
 */
package com.zennorel.lemapay.ui.chat.ext

/**
 *@Description 消息类型定义
 */

interface IQueueMessageType {
    companion object
}
