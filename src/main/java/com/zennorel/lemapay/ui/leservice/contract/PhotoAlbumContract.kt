/*
 * Fetches one album's details by id and hands the view a PhotoListModel; only success is declared.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.leservice.model.PhotoListModel

object PhotoAlbumContract {


    interface View : BaseMvpView {

        fun albumDetailsSuccess(pModel : PhotoListModel)

    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getAlbumDetails(id: String)

    }
}
