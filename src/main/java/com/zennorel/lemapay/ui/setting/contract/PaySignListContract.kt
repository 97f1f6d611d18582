/*
 * Declares a refreshable list contract for SignAppModel items, reusing the shared refresh view and
 * presenter with nothing added.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.setting.model.SignAppModel

object PaySignListContract {

    interface View : BaseRefreshContract.View<SignAppModel> {


    }

    interface Presenter : BaseRefreshContract.Presenter<SignAppModel,PaySignListContract.View> {


    }
}
