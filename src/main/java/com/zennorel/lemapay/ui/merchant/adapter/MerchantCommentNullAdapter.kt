/*
 * Single-row vlayout section that inflates a static empty-comments layout with no binding of its
 * own; view type 4 keeps its holder separate.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.content.Context
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter

class MerchantCommentNullAdapter(context: Context) :
    SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    override fun getItemViewType(position: Int): Int {
        return 4
    }

    override fun getLayoutResource(): Int = R.layout.item_merchant_comment_null

}
