/*
 * Declares an empty view and presenter pair that adds nothing to the base MVP types.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object MultiLanguageContract {

    interface View : BaseMvpView {


    }

    interface Presenter : BaseMvpPresenter<View> {


    }
}
