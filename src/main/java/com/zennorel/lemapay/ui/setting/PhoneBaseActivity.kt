/*
 * An empty abstract base activity that only narrows BaseMvpActivity's view and presenter type
 * parameters.
 */
package com.zennorel.lemapay.ui.setting

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

abstract class PhoneBaseActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseMvpActivity<V, T>() {

}
