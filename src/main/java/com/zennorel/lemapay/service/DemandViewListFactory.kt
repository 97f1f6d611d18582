/*
 * Returns a new, empty ArrayList of BaseChatView each time it is invoked.
 */
package com.zennorel.lemapay.service

import com.zennorel.lemapay.ui.leservice.contract.BaseChatView
import java.util.ArrayList

object DemandViewListFactory : () -> MutableList<BaseChatView> {
    override fun invoke(): MutableList<BaseChatView> {
        return ArrayList()
    }
}
