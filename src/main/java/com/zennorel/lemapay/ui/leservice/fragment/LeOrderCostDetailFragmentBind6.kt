package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

class LeOrderCostDetailFragmentBind6 (private val fragment: Fragment, private val resId: Int) :
    () -> RecyclerView {
    /**
     * The cast throws if resId isn't a RecyclerView or the fragment has no view.
     */
    override fun invoke(): RecyclerView {
        return fragment.view?.findViewById<View>(resId) as RecyclerView
    }
}
