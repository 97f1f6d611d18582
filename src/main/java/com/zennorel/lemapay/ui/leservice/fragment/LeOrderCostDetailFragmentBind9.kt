package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind9 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * The cast throws when the fragment's view is null or lacks resId.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
