/*
 * A popup window whose only wired view is tv_top, and tapping it closes the popup.
 */
package com.zennorel.lemapay.ui.me.weight

import android.view.View
import android.widget.TextView
import com.zennorel.business.view.BasePopWindow
import com.zennorel.lemapay.R

class AdjustmentAmountPopWindow protected constructor() : BasePopWindow(null, 0), View.OnClickListener {

    override fun initView() {
        super.initView()
        // The click is routed to onClick below, which checks the view id.
        contentView.findViewById<TextView>(R.id.tv_top).setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_top -> {
                dismiss()
            }
        }
    }
}
