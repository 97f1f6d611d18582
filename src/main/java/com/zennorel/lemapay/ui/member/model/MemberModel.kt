/*
 * Holds a membership card's fields as non-null strings and passes them between screens as a
 * Parcelable. writeToParcel writes the thirteen fields in constructor order, and the Parcel
 * constructor reads them back in that same order. Adding, removing or reordering a field must
 * therefore change both together.
 */
package com.zennorel.lemapay.ui.member.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A membership card the user holds at a merchant (card/my_vip, card/vip_details): its balance
 * (recharged and given parts), the merchant, the pay link and the help page of the card.
 */
class MemberModel(
    var id: String = "",
    var shop_id: String = "",
    var shop_name: String = "",
    var avatar: String = "",
    var color: String = "",
    var title: String = "",
    var amount: String = "",
    var amount_text: String = "",
    var recharge_amount: String = "",
    var extra_amount: String = "",
    var currency_code: String = "",
    var pay_url: String = "",
    var question_id: String = ""
) : Parcelable {

    /**
     * Each read falls back to an empty string, so a null on the writing side comes back as ""
     * rather than null.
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
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(shop_id)
        parcel.writeString(shop_name)
        parcel.writeString(avatar)
        parcel.writeString(color)
        parcel.writeString(title)
        parcel.writeString(amount)
        parcel.writeString(amount_text)
        parcel.writeString(recharge_amount)
        parcel.writeString(extra_amount)
        parcel.writeString(currency_code)
        parcel.writeString(pay_url)
        parcel.writeString(question_id)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR because Android looks up a static CREATOR field to rebuild
     * Parcelable objects; newArray only allocates an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<MemberModel> {
        override fun createFromParcel(parcel: Parcel): MemberModel = MemberModel(parcel)

        override fun newArray(size: Int): Array<MemberModel?> = arrayOfNulls(size)
    }
}
