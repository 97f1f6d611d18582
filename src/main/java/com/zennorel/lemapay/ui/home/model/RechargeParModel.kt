/*
 * Pairs one currency_code with a list of RechargePar entries.
 */
package com.zennorel.lemapay.ui.home.model

data class RechargeParModel(
    var currency_code: String,
    var list: List<RechargePar>
)
