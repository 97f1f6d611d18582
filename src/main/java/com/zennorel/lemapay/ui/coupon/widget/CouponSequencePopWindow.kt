/*
 * Shows a popup menu with two sort options, numbered 0 and 1. Before each drop-down, initView runs
 * again and highlights the option that matches sort. Clicking an option passes its number to
 * onSelect and closes the popup.
 */
package com.zennorel.lemapay.ui.coupon.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zennorel.business.view.BasePopWindow
import com.zennorel.lemapay.R

class CouponSequencePopWindow(
    context: Context,
    private var sort: Int,
    private var onSelect: ((Int) -> Unit)?
) : BasePopWindow(context, R.layout.menu_coupon_sequence), View.OnClickListener {

    override fun initView() {
        super.initView()
        val tvTop = contentView.findViewById<TextView>(R.id.tv_top)
        val tvRead = contentView.findViewById<TextView>(R.id.tv_read)
        // Only 0 highlights the top option; any other sort value highlights the read option.
        tvTop.isSelected = sort == 0
        tvRead.isSelected = !tvTop.isSelected
        tvTop.setOnClickListener(this)
        tvRead.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_top -> selectSort(0)
            R.id.tv_read -> selectSort(1)
        }
    }

    private fun selectSort(i: Int) {
        // onSelect is nullable, so when it is null a click only closes the popup.
        onSelect?.invoke(i)
        dismiss()
    }

    override fun showAsDropDown(anchor: View?) {
        // The views are rebound on every show, so the highlight follows the current sort value.
        initView()
        super.showAsDropDown(anchor)
    }
}
