/*
 * Holds seven string fields and makes them Parcelable. writeToParcel writes them in declaration
 * order, the Parcel constructor reads them back in that same order, and CREATOR rebuilds an
 * instance through that constructor.
 */
package com.zennorel.lemapay.ui.wealth.model

import android.os.Parcel
import android.os.Parcelable

data class MonthParamsModel(
        var bill_tips: String,
        var text: String,
        var month: String,
        var end_day: String,
        var start_day: String,
        var status: String,
        var sub_status: String) : Parcelable {
    /**
     * A null read becomes an empty string, so the properties stay non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Reordering these writes without the matching reads shifts every later field.
        parcel.writeString(bill_tips)
        parcel.writeString(text)
        parcel.writeString(month)
        parcel.writeString(end_day)
        parcel.writeString(start_day)
        parcel.writeString(status)
        parcel.writeString(sub_status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MonthParamsModel> {
        override fun createFromParcel(parcel: Parcel): MonthParamsModel {
            return MonthParamsModel(parcel)
        }

        /**
         * Returns an array of nulls of the given size for the framework to fill.
         */
        override fun newArray(size: Int): Array<MonthParamsModel?> {
            return arrayOfNulls(size)
        }
    }
}
