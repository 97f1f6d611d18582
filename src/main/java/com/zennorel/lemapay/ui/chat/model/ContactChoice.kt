/*
 * Wraps a Parcelable IChoice with an id, type and priority and cancelable flags, and makes the
 * whole wrapper Parcelable. Because equals and hashCode use only id, two choices with the same id
 * but different wrapped choices or flags count as one in sets and maps.
 */
package com.zennorel.lemapay.ui.chat.model

import android.os.Parcel
import android.os.Parcelable

import com.zennorel.lemapay.ui.chat.view.IChoice

data class ContactChoice(
    /**
     * The ID of the choice; equality is decided by it alone.
     */
    val id: String,

    /**
     * The wrapped IChoice object.
     */
    var actualChoice: IChoice,

    /**
     * The choice type.
     */
    val type: Int = 0,

    /**
     * Whether this choice has priority.
     */
    var prior: Boolean = false,

    /**
     * Whether this choice can be cancelled.
     */
    var cancelable: Boolean = true
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; a null id becomes an empty
     * string, and a null wrapped choice makes the cast throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readParcelable<IChoice>(IChoice::class.java.classLoader) as IChoice,
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun equals(other: Any?): Boolean {
        if (other !is ContactChoice) {
            return false
        }

        return this.id == other.id
    }

    /**
     * Kept consistent with equals, so hashed collections group entries by id alone.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Boolean flags go out as byte 1 or 0, which the parcel constructor turns back into booleans
     * by comparing with zero.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(actualChoice, flags)
        parcel.writeInt(type)
        parcel.writeByte(if (prior) 1 else 0)
        parcel.writeByte(if (cancelable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContactChoice> {
        override fun createFromParcel(parcel: Parcel): ContactChoice {
            return ContactChoice(parcel)
        }

        override fun newArray(size: Int): Array<ContactChoice?> {
            return arrayOfNulls(size)
        }
    }
}
