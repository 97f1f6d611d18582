package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind3 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * The cast throws if the fragment has no view yet or resId is absent.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
