/*
 * A single floating service item in a virtual layout, placed by the given FloatLayoutHelper. It
 * inflates main_item_service and binds no data. The adapter is its own click handler: tapping
 * shows a fixed short toast.
 */
package com.zennorel.lemapay.ui.home.adapter.main

import android.content.Context
import android.view.View
import com.alibaba.android.vlayout.layout.FloatLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.home.model.ServiceModel
import com.blankj.utilcode.util.ToastUtils

class ServiceAdapter(mContext: Context, model: ServiceModel, helper: FloatLayoutHelper) : SimpleVLayoutAdapter(mContext, 1, helper), (Int, View) -> Unit {

    var model: ServiceModel = model

    init {
        // The adapter itself implements (Int, View) -> Unit, so it passes itself to
        // setOnItemClickLisnter as the callback.
        setOnItemClickLisnter(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.main_item_service
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
    }

    /**
     * The position and view arguments are ignored; every tap shows the same toast.
     */
    override fun invoke(position: Int, view: View) {
        ToastUtils.showShort("呼叫客服")
    }

}
