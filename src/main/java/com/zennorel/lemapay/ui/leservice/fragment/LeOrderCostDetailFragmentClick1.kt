package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import com.zennorel.lemapay.common.AuthorityUtil
import io.reactivex.functions.Consumer

class LeOrderCostDetailFragmentClick1<T>(private val view: View, private val fragment: LeOrderCostDetailFragment) :
    Consumer<T> {

    override fun accept(t: T) {
        // Clicks are ignored until the order detail has been loaded.
        fragment.orderDetailOf ?:return
        // Only proceeds when the user holds authority 1 for this pid
        if (AuthorityUtil.getInstance().hasAuthority(1, fragment.pidOf)) {
            // Without that authority the click does nothing, and no message is shown.
            fragment.mPresenter.confirmCost(fragment.orderIdOf, fragment.changeLogIdOf, fragment.msgIdOf)
        }
    }
}
