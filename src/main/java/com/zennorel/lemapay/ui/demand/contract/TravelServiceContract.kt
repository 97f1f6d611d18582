/*
 * Pairs a presenter whose loadServices call takes a refresh flag with a view that receives a list
 * of ServiceListBean items.
 */
package com.zennorel.lemapay.ui.demand.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.demand.model.ServiceListBean

object TravelServiceContract {
    interface View : BaseMvpView {
        fun showServices(data: List<ServiceListBean>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadServices(refresh: Boolean)
    }
}
