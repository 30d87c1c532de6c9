package app.vpn2

import android.os.Parcel
import android.os.Parcelable

/**
 * The list row that is not a city, such as the smart-location row (kind 100) at the top of the server list.
 * Its own class, so a selection can be told apart from a city (VpnSelection).
 */
class ServiceItem(kind: Int, autoSelect: Boolean, favorite: Boolean) : SelectionBase(kind, autoSelect, favorite) {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceItem> {
            // Reads kind, then autoSelect and favorite as bytes; the writer must keep exactly this
            // order.
            override fun createFromParcel(parcel: Parcel) =
                ServiceItem(parcel.readInt(), parcel.readByte() != 0.toByte(), parcel.readByte() != 0.toByte())

            override fun newArray(size: Int) = arrayOfNulls<ServiceItem>(size)
        }
    }
}
