/*
 * Carries an account type and account string through Android parcels. writeToParcel writes type
 * then account, and the parcel constructor reads them back in that same order, so the two must
 * stay in step. A null read becomes an empty string.
 */
package com.zennorel.core.error

import android.os.Parcel
import android.os.Parcelable

class LoginAccount(var type: String, var account: String) : Parcelable {
  companion object {
    const val EMAIL_TYPE = "email"
    const val PHONE_TYPE = "phone"
    const val POTATO_TYPE = "potato"

    @JvmField val CREATOR = object : Parcelable.Creator<LoginAccount> {
      override fun createFromParcel(parcel: Parcel): LoginAccount {
        return LoginAccount(parcel)
      }

      override fun newArray(size: Int): Array<LoginAccount?> {
        return arrayOfNulls(size)
      }
    }
  }

  constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "") {

  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(type)
    parcel.writeString(account)
  }
}
