/*
 * Binds a single row showing an open or unopened label and a matching icon, driven by the open
 * flag. toggle and setOpen change the flag and rebind without calling block. Tapping the icon
 * flips the flag, updates both views directly without a rebind, and passes the new value to block.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder

class SwitchAdapter(mContext: Context,title: String, val block: (Boolean) -> Unit) : SimpleVLayoutAdapter(mContext, 1, SingleLayoutHelper()) {

    private var open : Boolean  = false

    /**
     * Flips the state and redraws, but does not call block.
     */
    fun toggle(){
        open = !open
        notifyDataSetChanged()
    }

    /**
     * A rebind happens only when the value actually changes, and block is not called.
     */
    fun setOpen(open : Boolean){
        if (this.open!=open){
            this.open = open
            notifyDataSetChanged()
        }
    }

    override fun getLayoutResource(): Int = R.layout.item_switch

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val root = holder.itemView
        val tvSwitch = root.findViewById<TextView>(R.id.tv_switch)
        val ivSwitch = root.findViewById<ImageView>(R.id.iv_switch)
        tvSwitch?.text = if (open) R.string.chat_switch_open.getStringResource(mContext) else R.string.chat_switch_unopened.getStringResource(mContext)
        ivSwitch.setImageResource(if (open) R.drawable.ic_tab_open else R.drawable.ic_tab_close)

        // The views are updated in place here instead of through a notify, and block receives the
        // value after the flip.
        ivSwitch.setOnClickListener {
            open = !open
            tvSwitch?.text = if (open) R.string.chat_switch_open.getStringResource(mContext) else R.string.chat_switch_unopened.getStringResource(mContext)
            ivSwitch.setImageResource(if (open) R.drawable.ic_tab_open else R.drawable.ic_tab_close)
            block.invoke(open)
        }
    }

}
