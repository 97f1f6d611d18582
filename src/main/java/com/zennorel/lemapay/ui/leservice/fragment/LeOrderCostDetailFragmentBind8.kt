package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind8 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * Each invoke searches the current view hierarchy; nothing is cached between calls.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
