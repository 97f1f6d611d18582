/*
 * Success consumer for a recent-message record that accepts the value and takes no action on it.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import io.reactivex.functions.Consumer

object RecentMessageIgnorer: Consumer<com.zennorel.lemapay.common.database.persistence.RecentMessage> {
    override fun accept(t: com.zennorel.lemapay.common.database.persistence.RecentMessage) {
    }
}
