package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind1 (private val fragment: Fragment, private val resId: Int) :
    () -> TextView {
    /**
     * Looks the view up on every call; a null view or missing id makes the cast throw.
     */
    override fun invoke(): TextView {
        return fragment.view?.findViewById<View>(resId) as TextView
    }
}
