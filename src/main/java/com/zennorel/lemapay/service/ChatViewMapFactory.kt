/*
 * Supplies a new, empty LinkedHashMap of BaseChatView by string key on each call, so entries keep
 * their insertion order.
 */
package com.zennorel.lemapay.service

import com.zennorel.lemapay.ui.leservice.contract.BaseChatView
import java.util.LinkedHashMap

object ChatViewMapFactory : () -> MutableMap<String, BaseChatView>  {
    override fun invoke(): MutableMap<String, BaseChatView> {
        return LinkedHashMap()
    }
}
