package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind5 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * The non-null cast throws when the view is destroyed or resId isn't found.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
