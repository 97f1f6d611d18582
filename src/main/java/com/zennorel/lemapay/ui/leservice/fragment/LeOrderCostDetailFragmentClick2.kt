package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import com.zennorel.core.commonext.goneExt
import com.zennorel.core.commonext.visibleExt
import io.reactivex.functions.Consumer

class LeOrderCostDetailFragmentClick2<T>(private val view: View, private val fragment: LeOrderCostDetailFragment) :
    Consumer<T> {

    override fun accept(t: T) {
        // Shows the query and confirm actions and hides cancel and submit query.
        fragment.flyQueryOf.visibleExt()
        fragment.flyConfirmOf.visibleExt()
        fragment.flyConfirmAndPayOf.visibleExt()
        fragment.flyCancelQueryOf.goneExt()
        fragment.flySubmitQueryOf.goneExt()
        // Every cost item is switched into query mode.
        fragment.costItemsOf.forEach { item ->
            item.setQueryMode(true)
        }
    }
}
