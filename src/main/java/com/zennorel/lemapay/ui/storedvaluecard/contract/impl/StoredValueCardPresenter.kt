/*
 * Loads the card filter options. cardFiltrate shows loading, requests getCardFilter on the network
 * schedulers, and then either hides loading and passes the data to the view, or reports failure
 * and hides loading.
 */
package com.zennorel.lemapay.ui.storedvaluecard.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.storedvaluecard.contract.StoredValueCardContract

class StoredValueCardPresenter : BaseMvpBridgePresenterImpl<StoredValueCardContract.View>(),
    StoredValueCardContract.Presenter {




    override fun cardFiltrate() {
        mView?.loading()
        val observable = ApiManager.lemapPayService
            .getCardFilter()
            .compose(this.applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.unloading()
            mView?.cardFiltrateSuccess(it.data)
        }, {
            // On failure, the view is told before loading is hidden, which is the reverse of the
            // order on success.
            mView?.cardFiltrateFail()
            mView?.unloading()
        })
    }
}
