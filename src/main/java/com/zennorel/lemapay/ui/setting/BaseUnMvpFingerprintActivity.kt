/*
 * Fixes the fingerprint base's view and presenter types to the UnMvp contract and supplies a
 * UnMvpImpl presenter, so subclasses need not declare their own.
 */
package com.zennorel.lemapay.ui.setting

import com.zennorel.business.mvp.UnMvpConstract
import com.zennorel.business.mvp.UnMvpImpl

abstract class BaseUnMvpFingerprintActivity : BaseFingerprintActivity<UnMvpConstract.View, UnMvpConstract.Presenter>() {
    override var mPresenter: UnMvpConstract.Presenter = UnMvpImpl()
}
