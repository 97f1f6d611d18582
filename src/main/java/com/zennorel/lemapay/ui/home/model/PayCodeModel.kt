package com.zennorel.lemapay.ui.home.model

import android.graphics.Bitmap

/**
 * The answer of api/pay_code, not wrapped in ResultBean: the pay code and how often to renew it
 * (interval_time) and to ask whether it was paid (interval_getdata_time), in seconds.
 */
class PayCodeModel {
    var code: Int = 0
    var msg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var pay_code: String = ""
        var close_mini_pay: Int = 0
        var interval_time: Int = 30
        var interval_getdata_time: Int = 3
        @Transient
        var barcodeBitmap: Bitmap? = null
        @Transient
        var qrcodeBitmap: Bitmap? = null
    }
}
