/*
 * Shows a vertical list of roles, one row per RoleModel, with the role name and delete and edit
 * icons. Each icon click calls onClick with an action code and that row's model, so the caller
 * decides what to do. The row count is given to SimpleVLayoutAdapter when the adapter is built.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.RoleModel

/**
 * The count passed to the superclass is list.size at construction, and positions index straight
 * into list.
 */
open class HandoverRoleCustomAdapter(mContext: Context, private val list: List<RoleModel>, val onClick: (Int, RoleModel) -> Unit) : SimpleVLayoutAdapter(mContext, list.size, LinearLayoutHelper()) {
    override fun getLayoutResource(): Int = R.layout.item_handover_role_custom

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val data = list[position]
        // The title id comes from the com.ccj.poptabview R class, not from this app's R.
        holder.itemView.findViewById<TextView>(com.ccj.poptabview.R.id.tv_title).text = data.name
        // Listeners are set again on every bind, so a recycled row reports the model it is showing
        // now.
        holder.itemView.findViewById<ImageView>(R.id.iv_del).setOnClickListener {
            // Code 1 is sent from iv_del and code 2 from iv_edit.
            onClick.invoke(1, data)
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            onClick.invoke(2, data)
        }
        // the divider is hidden below the last item
        val view = holder.itemView.findViewById<View>(R.id.view_line)
        // Example: with 3 roles, only position 2 hides its line.
        if (position == list.size - 1) {
            view.setInvisible()
        } else {
            view.show()
        }
    }
}
