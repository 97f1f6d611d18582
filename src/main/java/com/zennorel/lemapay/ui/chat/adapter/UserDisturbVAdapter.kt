/*
 * Binds a single do-not-disturb row whose switch shows disturbOn. Tapping the surrounding frame
 * flips the switch and reports 1 for on or 0 for off to block. The tap does not update disturbOn,
 * so any later rebind shows disturbOn's value until setDisturbOn is called.
 */
package com.zennorel.lemapay.ui.chat.adapter

import android.content.Context
import android.view.View
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.SimpleVLayoutAdapter
import com.zennorel.lemapay.ui.home.holder.HomeViewHolder
import com.kyleduo.switchbutton.SwitchButton

class UserDisturbVAdapter(context: Context,val block: (Int) -> Unit) : SimpleVLayoutAdapter(context, 1, LinearLayoutHelper()) {

    private var disturbOn: Boolean = false

    fun setDisturbOn(disturbOn: Boolean) {
        this.disturbOn = disturbOn
        notifyDataSetChanged()
    }


    override fun getLayoutResource(): Int = R.layout.user_disturb_vlayout

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val switchButton = holder.itemView.findViewById<SwitchButton>(R.id.switch_button)
        val flSwitch = holder.itemView.findViewById<View>(R.id.fl_switch)

        switchButton.isChecked = disturbOn

        // The listener sits on the frame, not on the switch, and flips the switch by hand.
        flSwitch.setOnClickListener {
            switchButton.isChecked = !switchButton.isChecked
            block(if (switchButton.isChecked) { 1 } else { 0 })
        }

    }

}
