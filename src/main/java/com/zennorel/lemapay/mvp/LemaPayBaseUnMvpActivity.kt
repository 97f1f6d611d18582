package com.zennorel.lemapay.mvp

import com.zennorel.business.mvp.UnMvpConstract
import com.zennorel.business.mvp.UnMvpImpl

/**
 * 没有mvp时使用的父类
 */
abstract class LemaPayBaseUnMvpActivity : LemaPayBaseMvpActivity<UnMvpConstract.View, UnMvpConstract.Presenter>() {
    /**
     * Presenter
     */
    override var mPresenter: UnMvpConstract.Presenter = UnMvpImpl()
}
