/*
 * Defines one round trip: the presenter's loadOrderTypes call leads to the view receiving a single
 * DemandOrderTypeModel through showOrderType.
 */
package com.zennorel.lemapay.ui.demand.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.demand.model.DemandOrderTypeModel

object OrderTypeContract {
    interface View : BaseMvpView {
        fun showOrderType(model: DemandOrderTypeModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadOrderTypes()
    }
}
