/*
 * Defines two MVP pairs. View and Presenter load the card filter options: cardFiltrate ends in
 * cardFiltrateSuccess with a FilterModel or in cardFiltrateFail. FView and FPresenter handle paged
 * StoredValueCardModel lists through the shared refresh contract.
 */
package com.zennorel.lemapay.ui.storedvaluecard.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.storedvaluecard.model.FilterModel
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredValueCardModel

object StoredValueCardContract {
    interface View : BaseMvpView {
        fun cardFiltrateSuccess(filterModel: FilterModel)
        fun cardFiltrateFail()
    }


    interface Presenter :
        BaseMvpPresenter<View> {
        fun cardFiltrate()
    }

    interface FView : BaseRefreshContract.View<StoredValueCardModel>

    interface FPresenter :
        BaseRefreshContract.Presenter<StoredValueCardModel, FView>
}
