/*
 * Shows a popup whose top text is filled in with the member name, and tapping that text closes it.
 */
package com.zennorel.lemapay.ui.wealth.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zennorel.business.view.BasePopWindow
import com.zennorel.lemapay.R

class MemberRechargePopWindow protected constructor() : BasePopWindow(null, 0), View.OnClickListener {

    /**
     * Both context and memberName must be set before initView runs, or reading them throws.
     */
    private lateinit var context: Context
    private lateinit var memberName: String

    override fun initView() {
        super.initView()
        val textView = contentView.findViewById<TextView>(R.id.tv_top)
        textView.text = context.getString(R.string.member_charge_pop_tip, memberName)
        textView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the top text closes the popup.
        if (v?.id == R.id.tv_top) {
            dismiss()
        }
    }
}
