/*
 * Contract for a selectable payment method: its key, label, usability, exchange tip, a mutable
 * selection flag and whether funds suffice.
 */
package com.zennorel.lemapay.ui.pay.model

/**
 * description: 支持支付方式的表现
 */
interface PayTypeInterface {
    /**
     * 支付方式的键值
     */
    fun getTypeKey(): Int

    /**
     * 支付方式的文字内容
     */
    fun getKeyTypeText(): String

    fun getIsUsable(): Int

    fun isTypeUsable(): Boolean

    fun isTypeExchange(): Boolean

    fun getExchangeTip(): String

    var isTypeSelect: Boolean

    fun isEnoughPay(): Boolean

}
