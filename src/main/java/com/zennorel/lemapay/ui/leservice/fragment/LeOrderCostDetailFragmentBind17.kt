package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind17 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * Valid only while the fragment's view exists; otherwise the cast throws.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
