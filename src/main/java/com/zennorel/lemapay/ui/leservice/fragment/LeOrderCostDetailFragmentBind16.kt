package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind16 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * The non-null cast throws when the fragment has no view or resId is missing.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
