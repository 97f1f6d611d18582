package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import io.reactivex.functions.Consumer

class LeOrderCostDetailFragmentClick3<T>(private val view: View, private val fragment: LeOrderCostDetailFragment) :
    Consumer<T> {

    override fun accept(t: T) {
        // The emitted value is ignored; this handler only calls resetControls.
        fragment.resetControls()
    }
}
