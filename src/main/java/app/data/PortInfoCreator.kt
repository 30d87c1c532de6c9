/*
 * Restores a PortInfo by reading the algorithm, the security level, then a Range list built
 * through Range.CREATOR, mirroring PortInfo.writeToParcel.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

class PortInfoCreator : Parcelable.Creator<PortInfo> {
    override fun createFromParcel(parcel: Parcel): PortInfo {
        val algorithm = parcel.readString()!!
        val securityLevel = parcel.readInt()
        val ports = parcel.createTypedArrayList(Range.CREATOR)!!
        return PortInfo(algorithm, securityLevel, ports)
    }

    override fun newArray(size: Int): Array<PortInfo?> {
        return arrayOfNulls(size)
    }
}
