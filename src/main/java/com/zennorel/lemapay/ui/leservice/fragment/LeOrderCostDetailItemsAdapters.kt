/*
 * Supplies a new empty ArrayList of LeOrderCostItemsAdapter on each call, so no two callers share
 * a list.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import com.zennorel.lemapay.ui.leservice.adapter.LeOrderCostItemsAdapter

internal object LeOrderCostDetailItemsAdapters : Function0<MutableList<LeOrderCostItemsAdapter>> {
    override fun invoke(): ArrayList<LeOrderCostItemsAdapter> {
        return ArrayList()
    }
}
