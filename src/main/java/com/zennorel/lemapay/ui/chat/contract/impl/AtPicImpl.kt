package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.AtPicContract

class AtPicImpl : BaseMvpBridgePresenterImpl<AtPicContract.View>(), AtPicContract.Presenter {

    private var lastSearch = 0

    override fun searchPicList(q: String, skip: Int, limit: Int) {
        val search = ++lastSearch
        ApiManager.leServices.searchPic(q, skip
            , limit)
                .compose(applyNetworkSchedulersF())
                .bridgeSubscribe({
                    // The requested limit is passed back with the list, so the view receives both
                    // the results and the page size it asked for. Only the latest search's answer
                    // reaches the view; one overtaken by a newer search is dropped.
                    if (search == lastSearch) mView?.getSearchPicListSuccess(it.data.list, limit)
                }, {
                    // A failure shows both the error message and the error layout.
                    mView?.showError(it.message)
                    mView?.showErrorLayout()
                })
    }
}
