package com.zennorel.lemapay.ui.leservice.fragment

import android.view.View
import com.zennorel.core.commonext.goneExt
import com.zennorel.core.commonext.visibleExt
import io.reactivex.functions.Consumer

class LeOrderCostDetailFragmentClick2<T>(private val view: View, private val fragment: LeOrderCostDetailFragment) :
    Consumer<T> {

    override fun accept(t: T) {
        // Hides the query and confirm actions and shows cancel and submit query.
        fragment.flyQueryOf.goneExt()
        fragment.flyConfirmOf.goneExt()
        fragment.flyConfirmAndPayOf.goneExt()
        fragment.flyCancelQueryOf.visibleExt()
        fragment.flySubmitQueryOf.visibleExt()
        // Every cost item is switched into query mode.
        fragment.costItemsOf.forEach { item ->
            item.setQueryMode(true)
        }
    }
}
