/*
 * Reuses the refresh-list contract for MemberModel items. The view also takes an integer filter
 * type through setFilterType.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.member.model.MemberModel

object MemberCardListContract {

    interface Presenter : BaseRefreshContract.Presenter<MemberModel, View>
    interface View : BaseRefreshContract.View<MemberModel> {
        fun setFilterType(type:Int)
    }
}
