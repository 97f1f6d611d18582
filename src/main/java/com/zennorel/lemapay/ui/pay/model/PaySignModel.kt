/*
 * Holds payment signing details and lets them be written to and rebuilt from an Android Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel is
 * read back by position. Helper methods turn the integer flags and the sign ID into booleans.
 */
package com.zennorel.lemapay.ui.pay.model

import android.os.Parcel
import android.os.Parcelable

/** 支付签约信息 */
data class PaySignModel(
    val avatar: String,
    val sign_id: String,
    val app_name: String,
    val service_name: String,
    var once_amount: String,
    var per_day_amount: String,
    val highlight_sign_text: String,
    val sign_text: String,
    val tmp_id: String?,
    val url: String,
    val protect: Int?,
    var is_allow_custom_limit: Int,
    val info_list: List<InfoListModel>?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them. A null string comes back as an empty
     * string, so a null tmp_id returns as empty, while protect stays null because it is read with
     * readValue.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        parcel.createTypedArrayList(InfoListModel.CREATOR)
    ) {
    }

    /** 是否允许自定义限额 */
    fun isAllowEdit(): Boolean = 1 == is_allow_custom_limit

    /** 是否受保护 */
    fun isProtect(): Boolean = protect != null && 1 == protect

    /**
     * An empty sign_id counts as not signed.
     */
    fun isSign(): Boolean = sign_id.isNotEmpty()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeString(sign_id)
        parcel.writeString(app_name)
        parcel.writeString(service_name)
        parcel.writeString(once_amount)
        parcel.writeString(per_day_amount)
        parcel.writeString(highlight_sign_text)
        parcel.writeString(sign_text)
        parcel.writeString(tmp_id)
        parcel.writeString(url)
        // writeValue lets a null protect survive the round trip, which writeInt could not.
        parcel.writeValue(protect)
        parcel.writeInt(is_allow_custom_limit)
        // Must stay last to line up with createTypedArrayList in the constructor.
        parcel.writeTypedList(info_list)
    }

    /**
     * Parcelable requires this creator; newArray returns an array of nulls of the given size.
     */
    companion object CREATOR : Parcelable.Creator<PaySignModel> {
        override fun createFromParcel(parcel: Parcel): PaySignModel {
            return PaySignModel(parcel)
        }

        override fun newArray(size: Int): Array<PaySignModel?> {
            return arrayOfNulls(size)
        }
    }


}
