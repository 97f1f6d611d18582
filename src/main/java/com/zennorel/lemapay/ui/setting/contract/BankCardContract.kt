/*
 * Pairs a bank-card list view and presenter, both reusing the shared refresh contract typed to
 * BankCardBean items.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.setting.model.BankCardBean

interface BankCardContract {

    interface View : BaseRefreshContract.View<BankCardBean>{

    }

    interface Presenter : BaseRefreshContract.Presenter<BankCardBean, View>{

    }

}
