/*
 * Returns the first payment method whose key matches, or null if none does.
 */
package com.zennorel.lemapay.ui.pay.model

fun List<PayTypeInterface>.getTypeByKey(key: Int): PayTypeInterface? {
    return find { it.getTypeKey() == key }
}
