package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind14 (private val fragment: Fragment, private val resId: Int) :
    () -> TextView {
    /**
     * Call only while the fragment's view exists; the non-null cast throws otherwise.
     */
    override fun invoke(): TextView {
        return fragment.view?.findViewById<View>(resId) as TextView
    }
}
