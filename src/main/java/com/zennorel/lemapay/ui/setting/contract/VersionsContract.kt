/*
 * Declares the version-check contract: the presenter's checkVersion takes no input, and the view's
 * checkVersion receives a CheckVersion.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CheckVersion

object VersionsContract {

    interface View : BaseMvpView {
        fun checkVersion(version: CheckVersion)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun checkVersion()
    }
}
