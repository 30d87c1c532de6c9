/*
 * Carries a numeric kind and two flags through an Android Parcel. writeToParcel writes kind as an
 * int, then each flag as one byte, and CREATOR reads them back in that same order.
 */
package app.vpn2

import android.os.Parcel
import android.os.Parcelable

open class SelectionBase(
   val kind: Int,
   var autoSelect: Boolean,
   var favorite: Boolean,
) : Parcelable {


    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(kind)
        // Flags are stored as 1 or 0, and the reader counts any nonzero byte as true.
        parcel.writeByte( if (autoSelect) {1} else {0} )
        parcel.writeByte( if (favorite) {1} else {0} )
    }


    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SelectionBase> {
            override fun createFromParcel(parcel: Parcel) =
                SelectionBase(parcel.readInt(), parcel.readByte() != 0.toByte(), parcel.readByte() != 0.toByte())

            override fun newArray(size: Int) = arrayOfNulls<SelectionBase>(size)
        }
    }
}
