/*
 * Pairs a view that renders one TravelDetailModel with a presenter whose generic parameter binds
 * it to that view type.
 */
package com.zennorel.lemapay.ui.travel.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.travel.model.TravelDetailModel

object TravelDetailContract {

    interface View : BaseMvpView {

        fun showTravelDetail(detail: TravelDetailModel)

    }

    interface Presenter : BaseMvpPresenter<View>
}
