/*
 * Holds one city's display fields, ids, current delay and servers, and makes it Parcelable.
 * writeToParcel and CREATOR.createFromParcel handle the same eight fields in the same order, with
 * servers nested through VPNServer.CREATOR.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

typealias VpnCity = VPNCity

data class VPNCity(
    val name: String,
    val desc: String,
    val showType: String,
    val serverList: List<VPNServer>,
    val countryId: Int,
    val cityId: Int,
    var delayTime: Int,
    val showGroupId: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<VPNCity> {
        override fun createFromParcel(parcel: Parcel): VPNCity {
            // Reads fields in exactly writeToParcel's order; a null string or server list throws
            // on the !! instead of building a city.
            return VPNCity(
                name = parcel.readString()!!,
                desc = parcel.readString()!!,
                showType = parcel.readString()!!,
                serverList = parcel.createTypedArrayList(VPNServer.CREATOR)!!,
                countryId = parcel.readInt(),
                cityId = parcel.readInt(),
                delayTime = parcel.readInt(),
                showGroupId = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VPNCity?> = arrayOfNulls(size)
    }

    /**
     * Compares showType as text, so only the exact string "3" matches.
     */
    fun isShowTypeThree(): Boolean = showType == "3"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(desc)
        parcel.writeString(showType)
        parcel.writeTypedList(serverList)
        parcel.writeInt(countryId)
        parcel.writeInt(cityId)
        parcel.writeInt(delayTime)
        parcel.writeInt(showGroupId)
    }
}
