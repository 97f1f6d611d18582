package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind10 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * Valid only between onCreateView and onDestroyView; otherwise the cast throws.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
