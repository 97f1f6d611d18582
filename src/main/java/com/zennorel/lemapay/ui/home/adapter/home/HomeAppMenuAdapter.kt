/*
 * Shows the home screen's app menu as one vlayout row whose root layout holds a nested
 * RecyclerView. Each bind gives that inner list a grid layout manager and a HomeAppMenuItemAdapter
 * over the same datas list and onClick callback.
 */
package com.zennorel.lemapay.ui.home.adapter.home

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.home.model.AppMenusModel.MyApp

class HomeAppMenuAdapter(
    context: Context,
    val datas: MutableList<MyApp>,
    val onClick: (MyApp) -> Unit
) : SimpleVLayoutAdapter(context, 1, LinearLayoutHelper() ){

    override fun getLayoutResource(): Int = R.layout.adapter_app_menu_root

    override fun getItemViewType(position: Int): Int {
        return mContext.resources.getInteger(R.integer.home_item_type_1)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.rv_menu)
        // The span count of 4 gives four columns, so eight menu entries fill two rows. A new
        // layout manager and adapter are created on every bind.
        recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.adapter = HomeAppMenuItemAdapter(datas, onClick)
    }
}
