/*
 * Carries a package name and a service name through a Parcel; writeToParcel writes them in
 * declaration order, and ConfigCreator reads them back in that order.
 */
package service.config

import android.os.Parcel
import android.os.Parcelable

data class AliveConfig(
    val packageName: String,
    val serviceName: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = ConfigCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(serviceName)
    }

}
