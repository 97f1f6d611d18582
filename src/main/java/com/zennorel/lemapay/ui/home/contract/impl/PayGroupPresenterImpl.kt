/*
 * Loads currency and withdrawal data for a pay screen, with each request following the same
 * pattern: show a loading indicator, subscribe through bridgeSubscribe with network schedulers,
 * then hide the indicator and forward the data or the ApiException message to the view. The two
 * requests are independent and share only the view reference.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.PayGroupContract
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt
import com.zennorel.lemapay.ui.wealth.model.WithDrawModel

class PayGroupPresenterImpl : BaseMvpBridgePresenterImpl<PayGroupContract.View>(),
    PayGroupContract.Presenter {
    override fun getCurrencys(type: String, temp_uid: String, replaceCodeModel: Boolean) {
        mView?.loading()
        bridgeSubscribe(
            getCurrencysExt(type, temp_uid).compose(applyNetworkSchedulers()),
            { model: ResultBean<CurrencyAllModel> ->
                mView?.unloading()
                // replaceCodeModel is not used here and is passed through to the view unchanged
                // along with the currency data.
                mView?.getCurrencySuccess(model.data, replaceCodeModel)
            }, { e: ApiException ->
                mView?.showError(e.message)
                mView?.unloading()
            })
    }

    override fun getWithDrawData(tmp_pid: String) {
        mView?.loading()
        val observable = ApiManager.lemapPayService.getWithDrawData(tmp_pid)
        bridgeSubscribe(observable.compose(applyNetworkSchedulers()), { model:ResultBean<WithDrawModel>->
            mView?.unloading()
            mView?.onGetWithDrawDataSuccess(model.data)
        }, {e:ApiException->
            mView?.showError(e.message)
            // Unlike a currency failure, a withdrawal failure also switches the view to its error
            // layout.
            mView?.showErrorLayout()
            mView?.unloading()
        })
    }
}
