/*
 * Holds one review's text fields and picture list, and passes them between screens as a
 * Parcelable. The eight strings are written in constructor order, followed by the image list.
 */
package com.zennorel.lemapay.ui.merchant.model

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseBooleanArray

/**
 * A review of a merchant (nearby/comment_list). anonymity "1" hides the name; image holds the
 * picture addresses. isShowAllContent is the list's expanded state and never comes from the server.
 */
class MerchantCommentModel(
    var name: String = "",
    var first_name: String = "",
    var avatar: String = "",
    var color: String = "",
    var anonymity: String = "",
    var score: String = "0",
    var date_text: String = "",
    var content: String = "",
    var image: MutableList<String> = mutableListOf()
) : Parcelable {

    /**
     * The field is transient, so Java serialization leaves it out. It is also not written to the
     * parcel, so a rebuilt review starts with no expanded rows.
     */
    @Transient
    var isShowAllContent: SparseBooleanArray? = null

    /**
     * A null image list read from the parcel becomes an empty list, so image is never null after
     * parceling; null strings become empty strings.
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
        parcel.createStringArrayList() ?: mutableListOf()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(first_name)
        parcel.writeString(avatar)
        parcel.writeString(color)
        parcel.writeString(anonymity)
        parcel.writeString(score)
        parcel.writeString(date_text)
        parcel.writeString(content)
        parcel.writeStringList(image)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MerchantCommentModel> {
        override fun createFromParcel(parcel: Parcel): MerchantCommentModel = MerchantCommentModel(parcel)

        override fun newArray(size: Int): Array<MerchantCommentModel?> = arrayOfNulls(size)
    }
}
