/*
 * The view only shows a service URL string, and the presenter declares nothing beyond
 * BaseMvpPresenter bound to this View.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

class LeServiceContract {

    interface View : BaseMvpView {

        fun showServiceUrl(s: String)
    }

    interface Presenter : BaseMvpPresenter<View> {

    }
}
