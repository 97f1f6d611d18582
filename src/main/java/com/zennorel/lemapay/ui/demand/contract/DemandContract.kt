/*
 * Declares a view and presenter that add nothing to the base MVP types.
 */
package com.zennorel.lemapay.ui.demand.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object DemandContract {
  interface View : BaseMvpView
  interface Presenter : BaseMvpPresenter<View>
}
