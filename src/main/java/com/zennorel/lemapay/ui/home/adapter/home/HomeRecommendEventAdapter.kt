/*
 * Adds a home-list event row whose ll_event view opens PhoneRechargeActivity on tap, using the
 * context passed to the constructor.
 */
package com.zennorel.lemapay.ui.home.adapter.home

import android.content.Context
import android.view.View
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.PhoneRechargeActivity
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

//                         --------event--------
class HomeRecommendEventAdapter(private var context: Context) :
    SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.adapter_recommend_event

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        // super runs first so the base binding is kept, and the click listener is then reset on
        // each bind.
        super.onBindViewHolder(holder, position)
        holder.itemView.findViewById<View>(R.id.ll_event).setOnClickListener {
            PhoneRechargeActivity.launch(context) //手机话费充值  Phone bill recharge
        }
    }

}
