/*
 * MVP activity base that adds ISwitchAccouontView; onSwitchRefresh is empty, so subclasses
 * override it when they must react.
 */
package com.zennorel.lemapay.mvp

import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView

abstract class LemaPayBaseMvpActivity<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseMvpActivity<V, T>() ,ISwitchAccouontView{

    override fun onSwitchRefresh() {

    }

}
