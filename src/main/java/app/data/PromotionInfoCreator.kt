/*
 * Rebuilds a PromotionInfo from a Parcel by reading its twenty fields in exactly the order
 * PromotionInfo.writeToParcel writes them. newArray gives Android the null-filled array it needs
 * when reading arrays of this type.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

class PromotionInfoCreator : Parcelable.Creator<PromotionInfo> {

    /**
     * Each !! throws a NullPointerException when a string, bundle or array reads back as null, so
     * such a parcel fails here instead of yielding a half-filled record; the bundles use
     * PromotionInfo's class loader.
     */
    override fun createFromParcel(parcel: Parcel) = PromotionInfo(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte().toInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readBundle(PromotionInfo::class.java.classLoader)!!.toMap(),
        parcel.readBundle(PromotionInfo::class.java.classLoader)!!.toMap(),
        parcel.readBundle(PromotionInfo::class.java.classLoader)!!.toMap(),
        parcel.readString()!!,
        parcel.createLongArray()!!.toList(),
        parcel.readByte().toInt() != 0,
        parcel.createStringArrayList()!!,
        parcel.readByte().toInt() != 0,
        parcel.readLong()
    )

    override fun newArray(size: Int): Array<PromotionInfo?> {
        return arrayOfNulls(size)
    }
}
