/*
 * Carries a merchant's coupon description (a list of coupon types, an explanation, a state string
 * and a list of way types) through Android Parcels. Each class writes its fields in a fixed order
 * and reads them back in the same order through its Parcel constructor. The outer class nests its
 * children as typed lists and a Parcelable, and each child's CREATOR companion rebuilds it. Reads
 * use !!, so a null string or list in the parcel throws a NullPointerException.
 */
package com.zennorel.lemapay.ui.coupon.model

import android.os.Parcel
import android.os.Parcelable

data class MerchantCouponDesc(val coupon_type_list: MutableList<MerchantCouponDesc.CouponType>,
                              val explain: MerchantCouponDesc.Explain,
                              val state: String,
                              val way_type_list: MutableList<MerchantCouponDesc.WayType>
):Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes: coupon list, explain, state, way list;
     * reordering either side misreads every later field. createTypedArrayList is passed the nested
     * CREATOR companion objects.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(CouponType)!!,
        parcel.readParcelable(Explain::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(WayType)!!
    )

    /**
     * writeParcelable stores the Explain class name ahead of its fields, which is why the
     * constructor hands a class loader to readParcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(coupon_type_list)
        parcel.writeParcelable(explain, flags)
        parcel.writeString(state)
        parcel.writeTypedList(way_type_list)
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
       return 0
    }

    data class CouponType(val id:String,
                val sub_title:String,
                val title:String):Parcelable{
        /**
         * Strings come back in the write order id, sub_title, title.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(sub_title)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Android's parcel code can find it; the outer constructor also passes it
         * to createTypedArrayList.
         */
        companion object CREATOR : Parcelable.Creator<CouponType> {
            override fun createFromParcel(parcel: Parcel): CouponType {
                return CouponType(parcel)
            }

            override fun newArray(size: Int): Array<CouponType?> {
                return arrayOfNulls(size)
            }
        }
    }


    data class Explain(val info:String,
                       val label:String):Parcelable{
        /**
         * Reads info then label, matching writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(info)
            parcel.writeString(label)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Explain> {
            override fun createFromParcel(parcel: Parcel): Explain {
                return Explain(parcel)
            }

            override fun newArray(size: Int): Array<Explain?> {
                return arrayOfNulls(size)
            }
        }
    }


   data class WayType(val id:String,
                      val sub_title:String,
                      val title:String,
                      var check:Int = 1):Parcelable{
       // check is not parcelled; it falls back to the default when read back
       constructor(parcel: Parcel) : this(
           parcel.readString()!!,
           parcel.readString()!!,
           parcel.readString()!!
       )

       /**
        * Only the three strings are written; for example, an item with check = 0 comes back from a
        * parcel with check = 1.
        */
       override fun writeToParcel(parcel: Parcel, flags: Int) {
           parcel.writeString(id)
           parcel.writeString(sub_title)
           parcel.writeString(title)
       }

       override fun describeContents(): Int {
           return 0
       }

       companion object CREATOR : Parcelable.Creator<WayType> {
           override fun createFromParcel(parcel: Parcel): WayType {
               return WayType(parcel)
           }

           override fun newArray(size: Int): Array<WayType?> {
               return arrayOfNulls(size)
           }
       }
   }

    /**
     * Rebuilds the outer object through its Parcel constructor; newArray returns an array of the
     * requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<MerchantCouponDesc> {
        override fun createFromParcel(parcel: Parcel): MerchantCouponDesc {
            return MerchantCouponDesc(parcel)
        }

        override fun newArray(size: Int): Array<MerchantCouponDesc?> {
            return arrayOfNulls(size)
        }
    }


}
