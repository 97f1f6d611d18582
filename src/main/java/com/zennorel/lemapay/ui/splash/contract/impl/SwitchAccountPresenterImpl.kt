/*
 * Presenter for the account switch screen. It adds only attachedView, which exposes the inherited,
 * nullable mView to the separate callback classes.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ui.splash.contract.SwitchAccountConstract

class SwitchAccountPresenterImpl : BaseMvpBridgePresenterImpl<SwitchAccountConstract.View>(),
    SwitchAccountConstract.Presenter {

    // 供回调类访问 mView
    fun attachedView(): SwitchAccountConstract.View? = mView
}
