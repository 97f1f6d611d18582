/*
 * Describes a contact member that can be passed between Android components through a Parcel. The
 * secondary constructor reads the fields in exactly the order writeToParcel writes them, so the
 * two must change together. toManager builds a preset super-administrator merchant entry. The two
 * predicates interpret the type and user_type codes.
 */
package com.zennorel.lemapay.ui.me.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R

/**
 * 联系方式
 */
data class ContactWayModel(
    var id: String,                 //用户id
    var type: Int,                  //0：超级管理员 1：普通成员
    var tel: String,                //联系电话
    var name: String,               //昵称
    var per_max_amount: String,     //单笔收款最大金额
    var user_type: String,          //0：消费者 1,：商家
    var check: Boolean              //设置界面是否点击
) : Parcelable {

    companion object {
        /**
         * Produces an entry with type 0 and user_type "1", so both isSuperManager and
         * isMerchantType return true for it; check starts as true.
         */
        fun toManager(context: Context): ContactWayModel {
            return ContactWayModel(
                "506d25ec013f97c97e34140f0f6e3ec1",
                0,
                "123",
                getStringResource(R.string.super_administrator,context),
                "0.0",
                "1",
                true
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ContactWayModel> =
            object : Parcelable.Creator<ContactWayModel> {
                override fun createFromParcel(parcel: Parcel): ContactWayModel {
                    return ContactWayModel(parcel)
                }

                override fun newArray(size: Int): Array<ContactWayModel?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * A null string comes back as empty, and any nonzero byte reads back as true for check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeString(tel)
        parcel.writeString(name)
        parcel.writeString(per_max_amount)
        parcel.writeString(user_type)
        // Parcel has no boolean write here, so check is stored as the byte 1 or 0.
        parcel.writeByte(if (check) 1 else 0)
    }

    /**
     * 是否为商家
     */
    fun isMerchantType(): Boolean {
        return user_type == "1"
    }

    /**
     * 是否为超级管理员
     */
    fun isSuperManager() : Boolean {
        return type==0
    }

}
