/*
 * A security question's id and text that can pass between screens as a Parcelable. writeToParcel
 * writes id then content, and the Parcel constructor reads them back in that order.
 */
package com.zennorel.lemapay.ui.setting.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A security question: its id and text.
 */
class ProblemListBean(
    var id: String = "",
    var content: String = ""
) : Parcelable {

    /**
     * A null string read from the parcel becomes "" so both fields stay non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProblemListBean> {
        override fun createFromParcel(parcel: Parcel): ProblemListBean = ProblemListBean(parcel)

        override fun newArray(size: Int): Array<ProblemListBean?> = arrayOfNulls(size)
    }
}
