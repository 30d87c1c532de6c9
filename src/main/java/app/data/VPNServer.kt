/*
 * Holds one server's address, location, port ranges and measured delay and distance, makes it
 * Parcelable, and chooses a connection port. selectPort first looks for this server's PortInfo at
 * the requested security level and otherwise falls back to the shared port ranges in
 * AppHelper.statsTracker's baseInfo. The parcel carries every constructor field except
 * selectedPort, which comes back as 0.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import api.request.AppHelper
import kotlin.random.Random

typealias VpnServer = VPNServer

data class VPNServer(
    val id: Long,
    val country: String,
    val city: String,
    val type: Int,
    val isSmartLocation: Int,
    val dns: String,
    val ip: String,
    val showIP: String,
    val ports: List<PortInfo>,
    val countryId: Int,
    val cityId: Int,
    val serverId: Int,
    val latitude: Double,
    val longitude: Double,
    var delayTime: Int = Int.MAX_VALUE,
    var distance: Double = Double.MAX_VALUE,
    val isEnableUdp: Int,       //0未开启，1开启
    val countryCode: String,
    val packageName: String,
    val tmpPorts: ArrayList<Int> = ArrayList(),
    var selectedPort: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<VPNServer> {
        override fun createFromParcel(parcel: Parcel): VPNServer {
            return VPNServer(
                id = parcel.readLong(),
                country = parcel.readString()!!,
                city = parcel.readString()!!,
                type = parcel.readInt(),
                isSmartLocation = parcel.readInt(),
                dns = parcel.readString()!!,
                ip = parcel.readString()!!,
                showIP = parcel.readString()!!,
                ports = parcel.createTypedArrayList(PortInfo.CREATOR)!!,
                countryId = parcel.readInt(),
                cityId = parcel.readInt(),
                serverId = parcel.readInt(),
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble(),
                delayTime = parcel.readInt(),
                distance = parcel.readDouble(),
                isEnableUdp = parcel.readInt(),
                countryCode = parcel.readString()!!,
                packageName = parcel.readString()!!,
                tmpPorts = ParcelCompat.readArrayList(parcel, Int::class.java.classLoader, Int::class.javaObjectType)!!
            )
        }

        override fun newArray(size: Int): Array<VPNServer?> = arrayOfNulls(size)
    }

    // Picks a random port for the given level; the upper bound of a range is exclusive
    fun selectPort(level: Int): Int {
        // A PortInfo of this server for the level wins over the shared ranges; only the first
        // match is used.
        val port = ports.firstOrNull { it.securityLevel == level }
        if (port == null) {
            var temp = 0
            // With no stats tracker there are no fallback ranges and the method returns 0.
            if (AppHelper.statsTracker != null) {
                val baseInfo: BaseInfo = AppHelper.statsTracker!!.baseInfo
                var portRanges = baseInfo.tcpPorts
                // Level 4 uses udpPorts and 5 uses HttpsPorts; 3 and every other level keep
                // tcpPorts.
                when (level) {
                    3 -> {
                        portRanges = baseInfo.tcpPorts
                    }

                    4 -> {
                        portRanges = baseInfo.udpPorts
                    }

                    5 -> {
                        portRanges = baseInfo.HttpsPorts
                    }
                }
                // An empty range list returns 0 rather than a port.
                val portRange = portRanges.randomOrNull() ?: return 0
                var max = portRange.second
                val min = portRange.first
                // Equal bounds yield that one port; otherwise, for the range (1000, 1005),
                // nextInt(5) gives 0 to 4 and the result is 1000 to 1004. Random.nextInt throws
                // when second is less than first.
                if (max == min)
                    max = min
                else
                    max = Random.nextInt(max - min) + min
                temp = max
            }
            return temp
        }
        val portRange = port.ports.randomOrNull() ?: return 0
        val max = portRange.second
        val min = portRange.first
        // Same rule as the fallback: a (443, 443) range gives 443, a wider one a value from first
        // up to second minus one.
        val selected = if (max == min) max else Random.nextInt(max - min) + min
        return selected
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields go out in the order createFromParcel reads them; any change here needs the same
        // change there.
        parcel.writeLong(id)
        parcel.writeString(country)
        parcel.writeString(city)
        parcel.writeInt(type)
        parcel.writeInt(isSmartLocation)
        parcel.writeString(dns)
        parcel.writeString(ip)
        parcel.writeString(showIP)
        parcel.writeTypedList(ports)
        parcel.writeInt(countryId)
        parcel.writeInt(cityId)
        parcel.writeInt(serverId)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeInt(delayTime)
        parcel.writeDouble(distance)
        parcel.writeInt(isEnableUdp)
        parcel.writeString(countryCode)
        parcel.writeString(packageName)
        // Written with writeList so that ParcelCompat.readArrayList in CREATOR can read it back as
        // Integer elements.
        parcel.writeList(tmpPorts)
    }

    /** The name a message gives this server: its city. */
    val name: String get() = city
}
