package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind18 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * Nothing is cached: each call looks resId up in the current view.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
