package com.zennorel.business.mvp

/**
 *
 *    desc   : Un Mvp 重写的框架加fragmentbottomdialog
 */
abstract class BaseBottomDialogFragment :
    BaseMvpBottomDialogFragment<UnMvpConstract.View, UnMvpConstract.Presenter>() {
    /**
     * One presenter per fragment instance. mPresenter always returns this same object.
     */
    private var unPresenter: UnMvpConstract.Presenter = UnMvpImpl()

    override val mPresenter: UnMvpConstract.Presenter
        get() = unPresenter

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
