/*
 * Rebuilds a VpnCity from a Parcel by reading three non-null strings, a typed VPNServer list and
 * four ints in a fixed order. Whatever writes the parcel must use that same order, and a null
 * string makes the !! throw.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

class ServerConfigCreator : Parcelable.Creator<VpnCity> {

    override fun createFromParcel(parcel: Parcel): VpnCity {
        return VpnCity(
            name = parcel.readString()!!,
            desc = parcel.readString()!!,
            showType = parcel.readString()!!,
            serverList = parcel.createTypedArrayList(VPNServer.CREATOR) as MutableList<VPNServer>,
            countryId = parcel.readInt(),
            cityId = parcel.readInt(),
            delayTime = parcel.readInt(),
            showGroupId = parcel.readInt(),
        )
    }

    override fun newArray(size: Int): Array<VpnCity?> {
        return arrayOfNulls(size)
    }
}
