/*
 * Combines an integer state and a bill id with nested payment details.
 */
package com.zennorel.lemapay.ui.storedvaluecard.model

data class StoredRechargeModel(var state:Int,var bill_id:String,var pay_data:PayDataModel)
