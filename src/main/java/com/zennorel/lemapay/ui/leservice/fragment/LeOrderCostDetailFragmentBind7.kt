package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind7 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * Call only while the fragment's view exists; otherwise the non-null cast throws.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
