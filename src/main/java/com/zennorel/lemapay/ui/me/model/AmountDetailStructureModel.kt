/*
 * Carries one amount record's details: a read-only Int status, with every other field a mutable
 * String, several prefixed display_, holding text such as status_text or reject_reason.
 */
package com.zennorel.lemapay.ui.me.model

data class AmountDetailStructureModel(
        val status : Int,
        var logo : String,
        var reviewInfo : String,
        var uid : String,
        var reasson : String,
        var display_addtime : String,
        var bill_id : String,
        var display_real_amount : String,
        var admin_name : String,
        var display_kf_time : String,
        var reject_reason : String,
        var display_current_amount : String,
        var display_apply_amount : String,
        var status_text : String, var agent_text : String
)
