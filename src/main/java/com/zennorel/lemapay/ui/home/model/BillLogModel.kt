/*
 * Holds one bill log row; canClick returns true only when is_show equals 1, and any other value
 * blocks clicks.
 */
package com.zennorel.lemapay.ui.home.model

data class BillLogModel(
    var bill_id:String,
    var type:Int,
    var amount:String,
    var addtime:Long,
    var type_str:String,
    var currency_code:String,
    var addTimeStr:String,
    var bill_in_type:Boolean,
    var is_show:Int,
) {
    fun canClick() : Boolean {
        return this.is_show == 1
    }
}
