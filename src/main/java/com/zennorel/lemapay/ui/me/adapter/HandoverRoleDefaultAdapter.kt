/*
 * Shows a vertical list of role names, one row per RoleModel, with no click handling. The row
 * count is given to SimpleVLayoutAdapter as model.size when the adapter is built.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.core.commonext.setInvisible
import com.zennorel.core.commonext.show
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.zennorel.lemapay.ui.me.model.RoleModel

open class HandoverRoleDefaultAdapter(mContext: Context, private val model: List<RoleModel>) : SimpleVLayoutAdapter(mContext, model.size, LinearLayoutHelper()) {

    override fun getLayoutResource(): Int = R.layout.item_handover_role_default

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The position indexes straight into model, which matches the count given at construction.
        val data = model[position]
        holder.itemView.findViewById<TextView>(com.ccj.poptabview.R.id.tv_title).text = data.name
        // the divider is hidden below the last item
        val view = holder.itemView.findViewById<View>(R.id.view_line)
        // Example: with a single role, position 0 is also the last one, so no divider shows.
        if (position == model.size - 1) {
            view.setInvisible()
        } else {
            view.show()
        }
    }
}
