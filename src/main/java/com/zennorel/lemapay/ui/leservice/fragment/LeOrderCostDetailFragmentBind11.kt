package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind11 (private val fragment: Fragment, private val resId: Int) :
    () -> View {
    /**
     * A missing resId or absent fragment view makes this cast throw.
     */
    override fun invoke(): View {
        return fragment.view?.findViewById<View>(resId) as View
    }
}
