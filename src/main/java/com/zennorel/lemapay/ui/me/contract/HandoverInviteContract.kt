/*
 * Declares the handover invite screen: the presenter loads invite info, contact ways and a contact
 * URL and looks up sub-accounts, each answered by its own view callback, with showInviteMessage
 * for plain messages.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.ContactUrlModel
import com.zennorel.lemapay.ui.me.model.ContactWayModel
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel
import com.zennorel.lemapay.ui.me.model.HandoverInviteModel

object HandoverInviteContract {

    interface View : BaseMvpView {
        fun showInviteMessage(msg: String)

        fun getHandoverInviteSuccess(model: HandoverInviteModel)

        fun getContactUrlSuccess(model: ContactUrlModel, type: Int)

        fun findAccountSubSuccess(model: FindAccountSubModel, account: String)

        fun getContactWaySuccess(list: List<ContactWayModel>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getInviteInfo()

        /**
         * billType is an Int here, while the other contracts pass bill types as strings.
         */
        fun getContactWay(userId: String, billType: Int)

        fun getContactUrl(inviteid: Int, contact_id: String, company_id: String)

        fun findAccountSub(userAcount: String, comid: String)
    }
}
