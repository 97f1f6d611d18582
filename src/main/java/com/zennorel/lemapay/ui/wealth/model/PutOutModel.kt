/*
 * Holds a wallet together with its usable amounts as one value.
 */
package com.zennorel.lemapay.ui.wealth.model

import com.zennorel.lemapay.ui.home.model.WalletsModel

data class PutOutModel(
    var wallet: WalletsModel,
    var usable_amounts: UsableAmountModel
)
