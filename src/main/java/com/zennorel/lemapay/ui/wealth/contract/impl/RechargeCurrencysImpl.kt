/*
 * Loads the currency list for a type and switches the view's layouts: a loading layout before the
 * request, the list on success, and an error message plus error layout on failure.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ui.me.ext.getMineCurrencysExt
import com.zennorel.lemapay.ui.wealth.contract.RechargeCurrencysContract

class RechargeCurrencysImpl :
    BaseMvpBridgePresenterImpl<RechargeCurrencysContract.View>(),
    RechargeCurrencysContract.Presenter {

    override fun getCurrency(type: String) {
        mView?.showLoadingLayout()
        bridgeSubscribe(
            getMineCurrencysExt(type)
                .compose(applyNetworkSchedulers()),
            {
                // Only the list is passed on; nothing here hides the loading layout.
                mView?.getCurrencySuccess(it.data.list)
            }, {
                mView?.showError(it.message)
                mView?.showErrorLayout()
            })
    }
}
