/*
 * Adds only a package-visible accessor to the base class's mView, so the detail consumers can
 * reach the current view.
 */
package com.zennorel.lemapay.ui.travel.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.ui.travel.contract.TravelDetailContract

class TravelDetailPresenterImpl : BaseMvpPresenterImpl<TravelDetailContract.View>(), TravelDetailContract.Presenter {

    /**
     * 供同包回调访问当前视图
     */
    internal val attachedView: TravelDetailContract.View?
        get() = mView
}
