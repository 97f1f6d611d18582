/*
 * Empty view and presenter contracts for screens without MVP logic of their own.
 */
package com.zennorel.business.mvp

object UnMvpConstract {

    interface View : BaseMvpView{

    }

    interface Presenter : BaseMvpPresenter<View> {

    }
}
