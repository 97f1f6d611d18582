/*
 * A contract for items that expose a product key and value, a default flag, and a value lookup
 * taking an isEmpty flag.
 */
package com.zennorel.lemapay.ui.demand.model

interface IProductValueKey {
    fun isDefault(): Boolean

    fun getProductValueWithDefault(isEmpty: Boolean = true): String

    val productKey: String

    val productValue: String
}
