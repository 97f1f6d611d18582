/*
 * ViewModel holding a mutable currency code for transfers, defaulting to CNY.
 */
package com.zennorel.lemapay.ui.home.viewModel

import androidx.lifecycle.ViewModel

class TransferViewModel:ViewModel() {

    /**
     * 币种
     */
    var currencyType : String = "CNY"

}
