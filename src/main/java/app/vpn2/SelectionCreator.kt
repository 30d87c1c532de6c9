/*
 * Rebuilds a VpnSelection from a Parcel in the order VpnSelection.writeToParcel writes it:
 * country, city, then the autoSelect and favorite bytes. create builds one directly with both
 * flags off.
 */
package app.vpn2

import android.os.Parcel
import android.os.Parcelable
import app.data.VpnCity
import app.data.VpnCountry
import androidx.core.os.ParcelCompat

class SelectionCreator : Parcelable.Creator<VpnSelection> {

   override fun createFromParcel(parcel: Parcel): VpnSelection {
      // The non-null assertions throw if either parcelable was written as null.
      return VpnSelection(
         ParcelCompat.readParcelable(parcel, VpnSelection::class.java.classLoader, VpnCountry::class.java)!! as VpnCountry,
         ParcelCompat.readParcelable(parcel, VpnSelection::class.java.classLoader, VpnCity::class.java)!! as VpnCity,
         parcel.readByte() != 0.toByte(),
         parcel.readByte() != 0.toByte()
      )
   }

   override fun newArray(size: Int): Array<VpnSelection?> {
      return arrayOfNulls(size)
   }

   companion object {

      @JvmStatic
      fun create (vpnCountry: VpnCountry, vpnCity: VpnCity) : VpnSelection {
         return VpnSelection(vpnCountry, vpnCity, false, false)
      }

   }
}
