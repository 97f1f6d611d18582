/*
 * RxJava mapping step that turns a recent-message record into its at_msg_ids list of ids.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.database.persistence.RecentMessage

import io.reactivex.functions.Function

object AtMessageIdsMapper : Function<RecentMessage, List<String>> {
    override fun apply(t: RecentMessage): List<String> {
        return t.at_msg_ids
    }
}
