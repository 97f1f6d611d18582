/*
 * Bundles one bill with a list of wallets and holds data only.
 */
package com.zennorel.lemapay.ui.wealth.model

import com.zennorel.lemapay.ui.home.model.WalletsModel

data class BillBackMoneyModel(
    var bills: BillModel,
    var wallet: List<WalletsModel>
)
