/*
 * Extends the shared refresh contract for TravelModel lists, so the view can also show a category
 * list or, in its place, a text message.
 */
package com.zennorel.lemapay.ui.travel.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.travel.model.TravelCategoryModel
import com.zennorel.lemapay.ui.travel.model.TravelModel

object TravelListContract {

    interface View : BaseRefreshContract.View<TravelModel> {
        fun showCategories(categories: MutableList<TravelCategoryModel>)

        fun showCategoryMessage(message: String)
    }

    interface Presenter : BaseRefreshContract.Presenter<TravelModel, View>
}
