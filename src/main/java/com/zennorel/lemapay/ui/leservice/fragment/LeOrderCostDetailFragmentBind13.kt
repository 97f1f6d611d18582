package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind13 (private val fragment: Fragment, private val resId: Int) :
    () -> TextView {
    /**
     * The cast throws if resId isn't a TextView or the view is gone.
     */
    override fun invoke(): TextView {
        return fragment.view?.findViewById<View>(resId) as TextView
    }
}
