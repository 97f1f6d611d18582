/*
 * Holds an account's name, phone, email and state so they can be carried in a Parcel.
 */
package com.zennorel.lemapay.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

data class AccountModel(
   var account: String,
   var phone: String,
   var email: String,
   var state: String
):Parcelable{
   /**
    * Reads the fields in the same order that writeToParcel writes them. A null string becomes "",
    * so no field is null after unparceling.
    */
   constructor(parcel: Parcel) : this(
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: "",
      parcel.readString() ?: ""
   ) {
   }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(account)
      parcel.writeString(phone)
      parcel.writeString(email)
      parcel.writeString(state)
   }

   override fun describeContents(): Int {
      return 0
   }

   companion object CREATOR : Parcelable.Creator<AccountModel> {
      override fun createFromParcel(parcel: Parcel): AccountModel {
         return AccountModel(parcel)
      }

      override fun newArray(size: Int): Array<AccountModel?> {
         return arrayOfNulls(size)
      }
   }
}
