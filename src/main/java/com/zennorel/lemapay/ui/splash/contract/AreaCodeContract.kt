/*
 * The presenter loads area codes using a Context. The view gets either an AreaCodeBean list
 * through showAreaCodes or a showEmpty call.
 */
package com.zennorel.lemapay.ui.splash.contract

import android.content.Context
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.splash.model.AreaCodeBean

interface AreaCodeContract {

    interface View : BaseMvpView {
        fun showAreaCodes(sortList: List<AreaCodeBean>)
        fun showEmpty()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadAreaCodes(context: Context)
    }
}
