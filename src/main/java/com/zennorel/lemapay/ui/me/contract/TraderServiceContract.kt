/*
 * Pairs a presenter that loads receipts with a view that receives them as a single ReceiptsBean;
 * no failure callback is declared.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.ReceiptsBean

object TraderServiceContract {

    interface View : BaseMvpView {
        fun getReceiptsSuccess(bean: ReceiptsBean)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadReceipts()
    }
}
