/*
 * Maps a recent-message record to how many ids its at_msg_ids list holds; an empty list gives 0.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.database.persistence.RecentMessage

import io.reactivex.functions.Function

object AtMessageCountMapper : Function<RecentMessage, Int> {
    override fun apply(t: RecentMessage): Int {
        return t.at_msg_ids.size
    }
}
