package com.zennorel.business.mvp

/**
 * Presenter of screens without presenter methods of their own.
 */
class UnMvpImpl : BaseMvpPresenterImpl<UnMvpConstract.View>(), UnMvpConstract.Presenter
