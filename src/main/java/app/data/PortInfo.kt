/*
 * Parcelable holder of algorithm, security level and port ranges, written in the same order
 * PortInfoCreator reads them back.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

data class PortInfo(
    val algorithm: String,
    val securityLevel: Int,
    val ports: List<Range>,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = PortInfoCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(algorithm)
        dest.writeInt(securityLevel)
        dest.writeTypedList(ports)
    }
}
