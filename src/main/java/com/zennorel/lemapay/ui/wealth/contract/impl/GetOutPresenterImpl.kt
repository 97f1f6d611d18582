/*
 * Declares GetOutPresenterImpl with no members of its own, so all behavior comes from BasePayImpl.
 */
package com.zennorel.lemapay.ui.wealth.contract.impl

import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.wealth.contract.GetOutContract

class GetOutPresenterImpl : BasePayImpl<ApplyStatusModel, GetOutContract.View>(), GetOutContract.Presenter {

}
