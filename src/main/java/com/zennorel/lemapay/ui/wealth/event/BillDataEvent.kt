/*
 * Event carrying a bill type string, a not-empty flag and an integer type; the companion post
 * builds one from its three arguments and hands it to EventBusCompat.
 */
package com.zennorel.lemapay.ui.wealth.event

import com.zennorel.lemapay.util.EventBusCompat

class BillDataEvent (
        private val billType: String,
        private val isNotEmpty: Boolean,
        private val type: Int) {
    fun getBillType(): String {
        return billType
    }
    fun getType(): Int {
        return type
    }
    fun getNotEmpty(): Boolean {
        return isNotEmpty
    }
    companion object {
        fun post(billType: String, notEmpty: Boolean,type: Int){
            EventBusCompat.postEvent(BillDataEvent(billType,notEmpty,type))
        }
    }
}
