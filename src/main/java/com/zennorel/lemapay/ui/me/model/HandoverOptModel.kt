/*
 * Carries one handover operation's status, action, list position and message; action uses the
 * constants below.
 */
package com.zennorel.lemapay.ui.me.model

data class HandoverOptModel(var status: Int, var action: String, var position: Int, var message: String){
    companion object {
        const val AGREE_ACTION = "agree"
        const val REJECT_ACTION = "reject"
        const val DELETE_ACTION = "cancel"
        const val UPDATE_ACTION = "edit"
    }
}
