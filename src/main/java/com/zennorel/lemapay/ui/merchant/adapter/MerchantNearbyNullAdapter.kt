/*
 * Supplies a static row built from item_merchant_nearby_null with no data binding of its own. It
 * uses view type 8, distinct from the 0, 1, 6 and 7 used by the other merchant sections here.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.content.Context
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter

class MerchantNearbyNullAdapter(context: Context): SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int {
        return R.layout.item_merchant_nearby_null
    }

    override fun getItemViewType(position: Int): Int {
        return 8
    }
}
