/*
 * Integer view-type codes that MyHistoryItemModel.getItemType returns to pick a history row
 * layout.
 */
package com.zennorel.lemapay.ui.me.model

object HistoryItemType {
    const val TYPE_NOT_PAY = 0
    const val TYPE_RELATION = 1
}
