/*
 * Contract for loading more-category data. The view has only a success callback, so this interface
 * reports no failure.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.MoreCategoryModel

object MoreCategoryContract {
    interface Presenter : BaseMvpPresenter<View>{
        fun getMoreCategory()
    }
    interface View : BaseMvpView{
        fun onMoreCategorySuccess(model: MoreCategoryModel)
    }
}
