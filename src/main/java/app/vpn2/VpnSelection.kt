/*
 * Pairs a country and a city with the selection flags, fixing the base kind at 103.
 * SelectionCreator restores it from a Parcel.
 */
package app.vpn2

import android.os.Parcel
import app.data.VpnCity
import app.data.VpnCountry

class VpnSelection(
   val country: VpnCountry,
   val city: VpnCity,
   autoSelect: Boolean,
   favorite: Boolean
) : SelectionBase(103, autoSelect, favorite) {


    override fun describeContents(): Int = 0

    /**
     * Replaces the base layout, so kind is not written. This order must match
     * SelectionCreator.createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(country, flags)
        parcel.writeParcelable(city, flags)
        parcel.writeByte( if (autoSelect) {1} else {0} )
        parcel.writeByte( if (favorite) {1} else {0} )
    }


    companion object {

        @JvmField
        val CREATOR = SelectionCreator()
    }
}
