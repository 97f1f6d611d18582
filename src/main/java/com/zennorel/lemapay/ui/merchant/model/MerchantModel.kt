package com.zennorel.lemapay.ui.merchant.model

import android.os.Parcel
import android.os.Parcelable
import com.zennorel.lemapay.ui.coupon.model.CouponBean

/**
 * A merchant: a row of the nearby list (nearby/merchant_list) or the merchant page
 * (nearby/merchant_details), which adds its pictures, card, coupons, first reviews, categories and
 * first nearby merchants. coupon "1" means it offers coupons. A parcel carries what the map screen
 * shows of one merchant (the scalar fields), not the page's lists.
 */
class MerchantModel(
    var shop_id: String = "",
    var shop_name: String = "",
    var name: String = "",
    var avatar: String = "",
    var image: String = "",
    var score: String = "0",
    var classify_text: String = "",
    var coupon: String = "",
    var distance: String = "",
    var lat: String = "",
    var lon: String = "",
    var address: String = "",
    var opening_hours: String = "",
    var contact: String = "",
    var comment_total: String = "0",
    var merchant_total: String = "0",
    var images: MutableList<String> = mutableListOf(),
    var card: Card = Card(),
    var coupons: MutableList<CouponBean> = mutableListOf(),
    var comments: MutableList<MerchantCommentModel> = mutableListOf(),
    var classify: MutableList<Classify> = mutableListOf(),
    var merchants: MutableList<MerchantModel> = mutableListOf()
) : Parcelable {

    val isCoupon: Boolean
        get() = coupon == "1"

    /**
     * The merchant's membership card: vip_card_service "1" when it runs one, vip_card non-empty
     * when the user holds it.
     */
    class Card(
        var vip_card: String = "",
        var vip_card_service: String = ""
    )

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
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shop_id)
        parcel.writeString(shop_name)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(image)
        parcel.writeString(score)
        parcel.writeString(classify_text)
        parcel.writeString(coupon)
        parcel.writeString(distance)
        parcel.writeString(lat)
        parcel.writeString(lon)
        parcel.writeString(address)
        parcel.writeString(opening_hours)
        parcel.writeString(contact)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MerchantModel> {
        override fun createFromParcel(parcel: Parcel): MerchantModel = MerchantModel(parcel)

        override fun newArray(size: Int): Array<MerchantModel?> = arrayOfNulls(size)
    }
}
