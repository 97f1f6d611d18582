package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind4 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * Nothing is cached: each call repeats findViewById against the fragment's current view.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
