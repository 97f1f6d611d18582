/*
 * Pairs a view that shows a grade code and a list of grade levels with a presenter that loads
 * invite data and registers with a chosen level.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.GradeCodeModel
import com.zennorel.lemapay.ui.me.model.GradeLevelModel

object InviteRegisterContract {

    interface View : BaseMvpView {

        fun showGradeCode(data: GradeCodeModel)

        fun showGradeLevels(data: List<GradeLevelModel>)

    }

    interface Presenter : BaseMvpPresenter<View> {

        fun loadInviteData()

        /**
         * Takes the agree flag and the id of the chosen level.
         */
        fun registerInvite(agree: Boolean, selectLevelId: Int)
    }
}
