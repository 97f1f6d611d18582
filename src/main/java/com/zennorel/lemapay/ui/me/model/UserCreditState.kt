/*
 * Holds a credit state; isOpenLebei is true only when flow_status equals 1.
 */
package com.zennorel.lemapay.ui.me.model

data class UserCreditState(
    var flow_status: Int,
    var title: String,
    var content: String,
    var state:Int
) {
    fun isOpenLebei():Boolean {
        return flow_status==1
    }
}
