/*
 * Presenter for LeServiceContract views; viewOf lets the queue actions in this package read its
 * mView, which may be null.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ui.leservice.contract.LeServiceContract

class LeServiceImpl : BaseMvpBridgePresenterImpl<LeServiceContract.View>(),
   LeServiceContract.Presenter {

    companion object {
        @JvmStatic
        fun viewOf(impl: LeServiceImpl): LeServiceContract.View? = impl.mView
    }

}
