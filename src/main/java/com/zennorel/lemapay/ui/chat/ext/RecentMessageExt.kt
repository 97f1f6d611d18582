/*
 * Extension functions that move a RecentMessage between its in-memory fields and its stored byte
 * and JSON fields, and build the styled preview text for a recent conversation. serialize first
 * builds the preview, then writes at_msg_ids and service to storage fields. deserialize reverses
 * this and rebuilds the preview last. buildRecentSpannable combines mute, unread, @-mention, draft
 * and send-status state into textSpannable, and it can also change send_message_status.
 */
package com.zennorel.lemapay.ui.chat.ext

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.zennorel.business.emoji.span.EmojiSpannableString
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.model.RecentServiceModel
import com.zennorel.lemapay.ui.chat.widget.AtPersonSpannableString
import com.zennorel.lemapay.util.FileUtils

/**
 * The preview is built first, so any send_message_status change it makes is in place before the
 * record is stored.
 */
fun RecentMessage.serialize() {
    buildRecentSpannable()
    // An empty list is stored as null. deserialize turns null back into an empty ArrayList.
    if (at_msg_ids.isEmpty()) {
        at_msg_ids_byte = null
    } else {
        at_msg_ids_byte = FileUtils.serialize(at_msg_ids)
    }
    // When service is null, service_json is left as it was. service_byte is written in every case,
    // including from null.
    if (null != service) {
        service_json = GsonUtil.toJson(service)
    }
    service_byte = FileUtils.serialize(service)
}

/**
 * Does nothing when recent_content is empty, so textSpannable keeps its old value. Otherwise it
 * builds an optional label prefix followed by the message content.
 */
fun RecentMessage.buildRecentSpannable(
    context: Context = AwesomeQlyApplication.getContext()
) {
    // Only the draft branch clears this, because the draft text replaces the message content.
    var isAppend = true
    if (recent_content.isNotEmpty()) {
        val msgSpannable = AtPersonSpannableString(context, recent_content)
        val spannable = AtPersonSpannableString(context, "")

        // The unread-count prefix appears only for muted chats that are not @-mentioning the user
        // and have more than one unread message. For example, unread_count 5 is formatted as "5"
        // into the string.
        if (!isAtMine() && isMute() && unread_count > 1) {
            spannable.append(
                R.string.person_unread_count.getFormattedString(
                    context,
                    unread_count.toString()
                )
            )
        }
        // Status 3 unless the message was sent by the current (non-empty) user id
        if (from_uid == AccountUtils.getUserId()) {
            // A message whose from_uid is empty also gets status 3, even when it matches an empty
            // user id.
            if (from_uid.isEmpty()) {
                send_message_status = 3
            }
        } else {
            send_message_status = 3
        }

        // The @-me label wins over the draft and send-fail labels, and it keeps any unread prefix
        // in front of it.
        if (isAtMine()) {
            val index = spannable.length
            val atMe = R.string.person_at_me.getStringResource(context)
            spannable.append(atMe)
            val colorSpan = ForegroundColorSpan(R.color.red.getColor())
            spannable.setSpan(colorSpan, index, index + atMe.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            // A draft is shown only when nothing is unread. clear() drops the unread prefix, and
            // the draft stands in for the content.
            if (unread_count == 0 && !draft_text.isNullOrEmpty()) {
                spannable.clear()
                val index = spannable.length
                val draft = R.string.person_draft.getStringResource(context)
                spannable.append(draft)
                val colorSpan = ForegroundColorSpan(R.color.red.getColor())
                spannable.setSpan(
                    colorSpan,
                    index,
                    index + draft.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannable.append(EmojiSpannableString(context, draft_text))
                isAppend = false
            } else if (send_message_status == 4) {
                spannable.clear()
                val index = spannable.length
                val sendFail = R.string.person_send_fail.getStringResource(context)
                spannable.append(sendFail)
                val colorSpan = ForegroundColorSpan(R.color.red.getColor())
                spannable.setSpan(
                    colorSpan,
                    index,
                    index + sendFail.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        if (isAppend) {
            spannable.append(msgSpannable)
        }
        textSpannable = spannable
    }
}

/**
 * The unchecked cast assumes the bytes were written from at_msg_ids by serialize.
 */
fun RecentMessage.deserialize() {
    at_msg_ids = if (at_msg_ids_byte == null) {
        ArrayList<String>()
    } else {
        FileUtils.deserialize(at_msg_ids_byte) as MutableList<String>
    }
    // An empty service_json leaves service unchanged. service_byte is not read here.
    if (!TextUtils.isEmpty(service_json)) {
        service = GsonUtil.fromJson(service_json, RecentServiceModel::class.java)
    }
    buildRecentSpannable()
}
