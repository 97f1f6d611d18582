/*
 * A category option whose label shows its count, e.g. name "A" with show_num 3 gives "A（3）" with
 * full-width parentheses.
 */
package com.zennorel.lemapay.ui.demand.model

data class ProductOtherCate(
    val id: String,
    val name: String,
    val show_num: Int
) : IProductValueKey {
    override val productKey: String
        get() = id
    override val productValue: String
        get() = name

    override fun getProductValueWithDefault(isEmpty: Boolean): String {
        // The default entry, id "0", renders as an empty string only when isEmpty is true.
        return if (isDefault() && isEmpty) {
            ""
        } else {
            "$name（$show_num）"
        }
    }

    override fun isDefault(): Boolean {
        return id == "0"
    }

}
