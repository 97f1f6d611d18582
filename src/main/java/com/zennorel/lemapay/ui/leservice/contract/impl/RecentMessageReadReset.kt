/*
 * Mapping step that sets a recent-message record's read_status to 0, notifies RecentMessageHelper,
 * and returns that record.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.ui.chat.utils.RecentMessageHelper

import io.reactivex.functions.Function

object RecentMessageReadReset : Function<com.zennorel.lemapay.common.database.persistence.RecentMessage, com.zennorel.lemapay.common.database.persistence.RecentMessage> {
    override fun apply(t: com.zennorel.lemapay.common.database.persistence.RecentMessage): com.zennorel.lemapay.common.database.persistence.RecentMessage {
        t.read_status = 0
        // The helper is notified after the change, so it sees read_status 0.
        RecentMessageHelper.getInstance().notifyRecentMessageOut(t)
        return t
    }
}
