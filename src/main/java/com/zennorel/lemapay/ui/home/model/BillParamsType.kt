/*
 * Holds mutable integer codes for bill tags; only TAG_YPE_DISABLE can be reassigned solely inside
 * this object.
 */
package com.zennorel.lemapay.ui.home.model

object BillParamsType {
    var TAG_YPE_NULL = 0
    var TAG_YPE_TIME_OUT =  -1
    var TAG_YPE_DISABLE =  -2
        private set
    var TAG_YPE_BILL_OUT =  1
    var TAG_YPE_BILL_PRE = 2
    var TAG_YPE_BILL_HAD_OUT = 3
}
