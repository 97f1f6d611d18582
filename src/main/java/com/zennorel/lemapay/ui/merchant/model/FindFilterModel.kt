/*
 * Carries one filter's choices between screens as a Parcelable typed list of FiltrateDetailModel.
 */
package com.zennorel.lemapay.ui.merchant.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One merchant filter with its choices, as nearby/get_filtrate returns it.
 */
class FindFilterModel(
    var item_list: ArrayList<FiltrateDetailModel>? = null
) : Parcelable {

    /**
     * Each choice is rebuilt with FiltrateDetailModel.CREATOR; a null list written by
     * writeTypedList comes back as null, not as an empty list.
     */
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(FiltrateDetailModel.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(item_list)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FindFilterModel> {
        override fun createFromParcel(parcel: Parcel): FindFilterModel = FindFilterModel(parcel)

        override fun newArray(size: Int): Array<FindFilterModel?> = arrayOfNulls(size)
    }
}
