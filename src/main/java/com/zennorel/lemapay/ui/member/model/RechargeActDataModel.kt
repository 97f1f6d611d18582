/*
 * Holds mostly mutable string fields, a nullable RechargeEventModel list that defaults to an empty
 * ArrayList, and a read-only nullable DefinedCard.
 */
package com.zennorel.lemapay.ui.member.model

data class RechargeActDataModel (
    var amount_text: String,
    var list:List<RechargeEventModel>?= arrayListOf(),
    var shop_name: String,
    var color: String,
    var avatar: String,
    var first_name: String,
    var vip_card: String,
    var state: String,
    var agreement_url: String,
    val defined_card: DefinedCard?) {


}
