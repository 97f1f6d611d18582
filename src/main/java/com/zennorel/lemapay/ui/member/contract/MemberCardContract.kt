/*
 * Pairs a presenter, which takes either a card number or a URL, with a view that gets a
 * MemberModel or a ScannerModel through its two success callbacks.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.member.model.MemberModel

class MemberCardContract {
    interface View : BaseMvpView {
        fun onMemberDetailsSuccess(model: MemberModel)
        fun getPaySuccess(model: ScannerModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getMemberCard(cardNo: String)
        fun getPayInfo(url: String)
    }
}
