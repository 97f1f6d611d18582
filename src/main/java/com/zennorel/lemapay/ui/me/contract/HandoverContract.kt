/*
 * Extends the shared refresh contract for a paged HandoverModel list, adding a list query by
 * billtype, pid, ismine and userid, plus a callback for a HandoverOptModel.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.me.model.HandoverModel
import com.zennorel.lemapay.ui.me.model.HandoverOptModel

object HandoverContract {

    interface View : BaseRefreshContract.View<HandoverModel> {
        fun getHandoverOptSuccess(model: HandoverOptModel)
    }

    interface Presenter : BaseRefreshContract.Presenter<HandoverModel, View> {
        fun getHandoverList(billtype: String, pid: String, ismine: Int, userid: String)
    }
}
