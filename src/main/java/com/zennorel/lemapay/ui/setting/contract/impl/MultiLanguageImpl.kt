/*
 * Presenter for the multi-language screen that adds nothing beyond what BaseMvpBridgePresenterImpl
 * provides.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.ui.setting.contract.MultiLanguageContract

class MultiLanguageImpl :
    BaseMvpBridgePresenterImpl<MultiLanguageContract.View>(),
    MultiLanguageContract.Presenter
