package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind15 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * Each call repeats findViewById; the cast throws if the view is null.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
