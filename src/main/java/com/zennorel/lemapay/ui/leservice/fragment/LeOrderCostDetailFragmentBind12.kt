package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind12 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * Each call repeats the lookup, so a recreated view is picked up.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
