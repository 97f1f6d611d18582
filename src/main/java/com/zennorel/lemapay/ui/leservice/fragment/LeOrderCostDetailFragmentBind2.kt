package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

class LeOrderCostDetailFragmentBind2 (private val fragment: Fragment, private val resId: Int) :
    () -> TextView {
    /**
     * Resolves lazily on each call, so call only after onCreateView and before onDestroyView.
     */
    override fun invoke(): TextView {
        return fragment.view?.findViewById<View>(resId) as TextView
    }
}
