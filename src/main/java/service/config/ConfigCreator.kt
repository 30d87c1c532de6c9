/*
 * Rebuilds AliveConfig from a Parcel, reading the package name and then the service name; a null
 * string becomes empty.
 */
package service.config

import android.os.Parcel
import android.os.Parcelable

class ConfigCreator : Parcelable.Creator<AliveConfig> {
    override fun createFromParcel(parcel: Parcel): AliveConfig {
        return AliveConfig(
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )
    }

    override fun newArray(size: Int): Array<AliveConfig?> {
        return arrayOfNulls(size)
    }

}
