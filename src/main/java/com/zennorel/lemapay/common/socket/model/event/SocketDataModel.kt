/*
 * Carries a pay message across a Parcel as a single JSON string. writeToParcel serialises the
 * whole object with Gson, and CREATOR parses that string back into a new instance. Because of
 * this, any field added to the class travels with no parcel code, nested RecverInfo and the lists
 * included.
 */
package com.zennorel.lemapay.common.socket.model.event

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.pay.model.PayResultModel

/**
 * The data of a pay message from the IM socket (app_id 3: pay-code orders, pay results, bill
 * notices). It goes through a Parcel as its JSON.
 */
class SocketDataModel : Parcelable {
    var msg: String = ""
    var uid: String = ""
    var bill_id: String = ""
    var order_id: String = ""
    var shop_id: String = ""
    var shop_comment: String = ""
    var amount: String = ""
    var pay_amount: String = ""
    var card_amount: String = ""
    var discount_amount: String = ""
    var currency_code: String = ""
    var currency_name: String = ""
    var pay_type: Int = 0
    var pay_type_label: String = ""
    var pay_status: String = ""
    /**
     * These two lists may be null; every other field starts as an empty string, 0 or an empty
     * RecverInfo.
     */
    var group: List<PayResultModel.GroupBean>? = null
    var un_coupon: List<CouponBean>? = null
    var recver_info: RecverInfo = RecverInfo()

    /**
     * Who receives the payment.
     */
    class RecverInfo {
        var name: String = ""
        var shop_id: String = ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // flags is not used; the parcel always holds just this one string.
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SocketDataModel> {
            // Gson builds the object through its no-argument constructor, so keys missing from the
            // JSON keep the defaults above.
            override fun createFromParcel(source: Parcel): SocketDataModel =
                Gson().fromJson(source.readString(), SocketDataModel::class.java)

            override fun newArray(size: Int): Array<SocketDataModel?> = arrayOfNulls(size)
        }
    }
}
