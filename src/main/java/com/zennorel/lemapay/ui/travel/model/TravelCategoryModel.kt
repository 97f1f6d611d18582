/*
 * Carries one travel category's five string fields and makes the model Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order: shop_id, cat_id, name, en_name,
 * cover.
 */
package com.zennorel.lemapay.ui.travel.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 旅行分类
 */
data class TravelCategoryModel(
        var shop_id: String,
        var cat_id: String,
        var name: String,
        var en_name: String,
        var cover: String
) : Parcelable {
    /**
     * A null string read from the parcel becomes an empty string, so no field ends up null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shop_id)
        parcel.writeString(cat_id)
        parcel.writeString(name)
        parcel.writeString(en_name)
        parcel.writeString(cover)
    }

    /**
     * Zero means the contents hold no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable lookup finds this object by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<TravelCategoryModel> {
        override fun createFromParcel(parcel: Parcel): TravelCategoryModel {
            return TravelCategoryModel(parcel)
        }

        override fun newArray(size: Int): Array<TravelCategoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
