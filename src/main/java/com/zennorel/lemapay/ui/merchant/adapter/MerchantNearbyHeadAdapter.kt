/*
 * Shows the merchant category filter as a vlayout header. Each Classify's value in model.classify
 * becomes a label in a BamAutoLineList, and a tap hands the matching Classify to block.
 * selectedIndex remembers the last tapped position so that a rebind passes it back to setItems.
 */
package com.zennorel.lemapay.ui.merchant.adapter

import android.app.Activity
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.merchant.model.Classify
import com.zennorel.lemapay.ui.merchant.model.MerchantModel
import com.zennorel.lemapay.ui.merchant.view.BamAutoLineList

class MerchantNearbyHeadAdapter(
    private val activity: Activity,
    val model:MerchantModel,
    val block:(Classify)->Unit
) : SimpleVLayoutAdapter(activity, 1, LinearLayoutHelper()){

    /**
     * Starts at 0. It is updated after block runs and reaches the list only on the next bind.
     */
    private var selectedIndex = 0

    override fun getLayoutResource(): Int {
        return R.layout.head_merchant_nearby
    }

    override fun getItemViewType(position: Int): Int {
        return 6
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val list = holder.itemView.findViewById<BamAutoLineList>(R.id.ball)
        val text = mutableListOf<String>()
        // Labels keep classify order, so a click position indexes straight back into
        // model.classify. With three categories, tapping position 1 sends the second Classify.
        model.classify.forEach {
            text.add(it.value)
        }
        list.setItems(text, activity, selectedIndex)
        list.setItemClickListener(object :BamAutoLineList.ItemClickListener{
            override fun onItemClick(position: Int) {
                block.invoke(model.classify[position])
                selectedIndex = position
            }

        })
    }
}
