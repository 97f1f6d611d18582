/*
 * Activity base that supplies a UnMvpImpl presenter, so subclasses declare none.
 */
package com.zennorel.business.mvp

abstract class BaseUnMvpActivity : BaseMvpActivity<UnMvpConstract.View, UnMvpConstract.Presenter>() {
    override var mPresenter: UnMvpConstract.Presenter = UnMvpImpl()

}
