/*
 * Data holder for a single queue_id string, used for equality and hashing.
 */
package com.zennorel.lemapay.ui.chat.model

data class ChatDetailModel(var queue_id:String)
