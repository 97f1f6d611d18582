package com.zennorel.business.mvp

/**
 *
 *    desc   : Un Mvp 重写的框架加fragmentbottomdialog
 */
abstract class BaseBottomDialogFragment :
    BaseMvpBottomDialogFragment<UnMvpConstract.View?, UnMvpConstract.Presenter?>() {
    /**
     * One presenter per fragment instance. getMPresenter always returns this same object.
     */
    private var unPresenter: UnMvpConstract.Presenter = UnMvpImpl()

    override fun getMPresenter(): UnMvpConstract.Presenter {
        return unPresenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
