/*
 * Maps each of two bill currency types to a numeric code, 1 or 2, and a string-resource label.
 */
package com.zennorel.lemapay.ui.me.model

import androidx.annotation.StringRes

import com.zennorel.lemapay.R

enum class BillCurrencyTypeModel(var billCurrencyType: Int, @StringRes var billCurrencyName: Int) {
    ORIGINAL_TYPE(1, R.string.main_bill_original_type),
    SETTLEMENT_TYPE(2, R.string.main_bill_settlement_type)
}
