/*
 * Holds one hotel or eating-place detail and carries it between Android components as a
 * Parcelable. writeToParcel writes the twenty-one fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. The two lists must therefore change together:
 * adding, removing or reordering a field on one side only shifts every later read onto the wrong
 * value. CREATOR is how the platform rebuilds an instance from a Parcel.
 */
package com.zennorel.lemapay.ui.leservice.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 酒店、餐厅详情 (get_item_detail). status 1 is on sale; cat_type 0 and 2 are hotels, 1 and 3 places
 * to eat; recommend lists similar places nearby.
 */
data class HotelItemDetailBean(
    var good_id: String = "",
    var name: String = "",
    var en_name: String = "",
    var status: Int = 0,
    var cat_type: Int = 0,
    var cat_name: String = "",
    var cat_color: String = "",
    var type_name: String = "",
    var star_level: String = "",
    var amount: String = "",
    var picture: List<String>? = null,
    var picture_num: Int = 0,
    var location: String = "",
    var tel: String = "",
    var description: String = "",
    var open_start: String = "",
    var open_end: String = "",
    var open_status: String = "",
    var lat: String = "",
    var lng: String = "",
    var recommend: List<Recommend>? = null) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; a null string comes back empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createStringArrayList(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(Recommend.CREATOR))

    /**
     * This order is the wire format and must match the Parcel constructor field for field, with
     * readInt exactly where writeInt is used, e.g. status and cat_type as the fourth and fifth
     * values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(good_id)
        parcel.writeString(name)
        parcel.writeString(en_name)
        parcel.writeInt(status)
        parcel.writeInt(cat_type)
        parcel.writeString(cat_name)
        parcel.writeString(cat_color)
        parcel.writeString(type_name)
        parcel.writeString(star_level)
        parcel.writeString(amount)
        // A null picture list is written as a null list, and createStringArrayList gives null
        // back, not an empty list.
        parcel.writeStringList(picture)
        parcel.writeInt(picture_num)
        parcel.writeString(location)
        parcel.writeString(tel)
        parcel.writeString(description)
        parcel.writeString(open_start)
        parcel.writeString(open_end)
        parcel.writeString(open_status)
        parcel.writeString(lat)
        parcel.writeString(lng)
        // writeTypedList calls each Recommend's own writeToParcel, and
        // createTypedArrayList(Recommend.CREATOR) rebuilds them, so Recommend has to stay
        // Parcelable; a null list comes back null.
        parcel.writeTypedList(recommend)
    }

    /**
     * 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks for a static member named CREATOR to rebuild Parcelable objects, which
     * is why the companion object carries that name.
     */
    companion object CREATOR : Parcelable.Creator<HotelItemDetailBean> {
        override fun createFromParcel(parcel: Parcel): HotelItemDetailBean {
            return HotelItemDetailBean(parcel)
        }

        /**
         * Gives an array of the requested size filled with nulls, which the framework then fills.
         */
        override fun newArray(size: Int): Array<HotelItemDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
