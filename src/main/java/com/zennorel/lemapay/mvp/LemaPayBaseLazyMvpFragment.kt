/*
 * Lazy MVP fragment base that implements ISwitchAccouontView with an empty onSwitchRefresh for
 * subclasses; onDestroyView just calls the parent.
 */
package com.zennorel.lemapay.mvp

import com.zennorel.business.mvp.BaseLazyMvpFragment
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.view.ISwitchAccouontView

abstract class LemaPayBaseLazyMvpFragment<V : BaseMvpView, T : BaseMvpPresenter<V>> : BaseLazyMvpFragment<V, T>(),ISwitchAccouontView {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSwitchRefresh() {

    }

}
