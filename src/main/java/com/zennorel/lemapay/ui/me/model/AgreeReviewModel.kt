package com.zennorel.lemapay.ui.me.model

data class AgreeReviewModel(
    var current_amount: String,
    var apply_amount: String,
    var reasson: String,
    var type: Int,
    var sub_type: Int,
    var max_amount: String
){
    // sub_type of -1 marks an amount that has not been set
    fun hadNotSetAmount():Boolean{
        // Only sub_type is checked; type and the amount strings play no part.
        return sub_type == -1
    }
}
