/*
 * Shows a popup menu of actions for one recent conversation. initView wires all five items to this
 * class as click listener and picks each label from current state: the pin value, whether queue_id
 * is in RecentMessageHelper.sessionMuteAllList, and the unread fields. The menu performs no action
 * itself; onClick hands the clicked item's id and the same RecentMessage to block.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.content.Context
import android.view.View
import android.widget.TextView

import com.zennorel.business.view.BasePopWindow
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper

class RecentMsgPopWindow(
    var context: Context,
    var recentMessage: RecentMessage,
    var showDelete: Boolean,
    var showCancleDemand: Boolean,
    var block: ((Int, RecentMessage) -> Unit)? = null
) :
    BasePopWindow(context, R.layout.menu_recent_message), View.OnClickListener {


    override fun initView() {
        // The parent setup runs before the lookups below, which read contentView.
        super.initView()
        val tvTop = contentView.findViewById<TextView>(R.id.tv_top)
        val tvRead = contentView.findViewById<TextView>(R.id.tv_read)
        val tvDelete = contentView.findViewById<View>(R.id.tv_delete)
        val tvCancel = contentView.findViewById<View>(R.id.tv_cancel)
        val tvMute = contentView.findViewById<TextView>(R.id.tv_mute)

        tvDelete.setVisible(showDelete)
        tvCancel.setVisible(showCancleDemand)
        tvTop.setOnClickListener(this)
        tvRead.setOnClickListener(this)
        tvDelete.setOnClickListener(this)
        tvCancel.setOnClickListener(this)
        tvMute.setOnClickListener(this)
        // A pinned conversation (pin above 0) is offered the un-pin label, any other the pin
        // label.
        tvTop.text =
            if (recentMessage.pin > 0) R.string.chat_un_top_tip.getStringResource(context)
            else R.string.chat_top_tip.getStringResource(context)
        // The mute label comes from the shared sessionMuteAllList, not from the model's own mute
        // flag.
        tvMute.text =
            if (RecentMessageHelper.sessionMuteAllList.contains(recentMessage.queue_id)) R.string.chat_close_mute.getStringResource(
                context
            ) else R.string.chat_open_mute.getStringResource(context)
        // Any unread state offers mark-as-read, e.g. unread_count 0 with read_status 1 still gives
        // chat_message_read; only when both are 0 or less is mark-unread offered.
        tvRead.text =
            if (recentMessage.unread_count > 0 || recentMessage.read_status > 0) R.string.chat_message_read.getStringResource(
                context
            ) else R.string.chat_message_un_read.getStringResource(context)

    }

    /**
     * A null view is ignored. The callback and dismiss() both run inside the runIfNetworkConnected
     * block, so if that block does not run, nothing is reported and the menu stays open.
     */
    override fun onClick(v: View?) {
        v?.let {
            context.runIfNetworkConnected {
                // The callback receives the raw view id, so callers tell actions apart by
                // R.id.tv_top, tv_read, tv_delete, tv_cancel or tv_mute.
                block?.invoke(v.id, recentMessage)
                dismiss()
            }
        }
    }

}
