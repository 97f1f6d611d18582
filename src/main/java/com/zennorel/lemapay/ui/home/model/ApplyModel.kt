/*
 * Carries one apply record that can be passed between Android components as a Parcelable.
 * writeToParcel writes eleven fields in declaration order, and the Parcel constructor reads them
 * back in that same order, so the two must change together. The status helpers compare status
 * against fixed codes that match ApplyStatusType.
 */
package com.zennorel.lemapay.ui.home.model

import android.os.Parcel
import android.os.Parcelable

data class ApplyModel(
    var bill_id: String,
    var user_name: String,
    var currency_code: String,
    var apply_amount: String,
    var parentid: String,
    var status: Int,
    var addtime: Long,
    var addtimeStr: String,
    var code: String,
    var display_real_amount: String?,
    var real_amount: String?,
) :
    Parcelable {
    /**
     * A null string read back becomes an empty string, so display_real_amount and real_amount
     * never come back null even when they were written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    fun isReviewStatus() : Boolean {
        return this.status == 0;
    }

    fun isCancelStatus() : Boolean {
        return this.status == ApplyStatusType.TYPE_CANCEL;
    }

    fun isAgreeStatus() : Boolean {
        return 1 == status;
    }

    fun isRejectStatus() : Boolean {
        return -1 == status;
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bill_id)
        parcel.writeString(user_name)
        parcel.writeString(currency_code)
        parcel.writeString(apply_amount)
        parcel.writeString(parentid)
        // status and addtime are written as an int and a long between the strings, so reading them
        // with other types would shift every later field.
        parcel.writeInt(status)
        parcel.writeLong(addtime)
        parcel.writeString(addtimeStr)
        parcel.writeString(code)
        parcel.writeString(display_real_amount)
        parcel.writeString(real_amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * These are the codes stored in status; no helper here checks TYPE_ALL.
     */
    object ApplyStatusType {
        const val TYPE_CANCEL = -2
        const val TYPE_REJECT = -1 // 拒绝
        const val TYPE_REVIEW = 0  // 审核中
        const val TYPE_AGREE = 1   // 同意
        const val TYPE_ALL = 99   // 全部
    }

    companion object CREATOR : Parcelable.Creator<ApplyModel> {
        override fun createFromParcel(parcel: Parcel): ApplyModel {
            return ApplyModel(parcel)
        }

        override fun newArray(size: Int): Array<ApplyModel?> {
            return arrayOfNulls(size)
        }
    }
}
