/*
 * VLayout MVP fragment base that implements ISwitchAccouontView; onSwitchRefresh is left empty for
 * subclasses, and onDestroyView just forwards to the parent.
 */
package com.zennorel.lemapay.mvp

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.business.mvp.BaseVLayoutFragment
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView

abstract class LemaPayBaseVLayoutFragment<V : BaseMvpView, T : BaseMvpPresenter<in V>> : BaseVLayoutFragment<V, T>(),ISwitchAccouontView {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSwitchRefresh() {

    }
}
