/*
 * A plain value and key option behind the same interface as the categories, with no count in its
 * label.
 */
package com.zennorel.lemapay.ui.demand.model

data class ProductValueKey(
    val value: String,
    val key: String,
) : IProductValueKey {
    override val productKey: String
        get() = key
    override val productValue: String
        get() = value

    override fun getProductValueWithDefault(isEmpty: Boolean): String {
        // Key "0" marks the default, which renders as an empty string only when isEmpty is true.
        return if (isDefault() && isEmpty) {
            ""
        } else {
            value
        }
    }

    override fun isDefault(): Boolean {
        return key == "0"
    }
}
