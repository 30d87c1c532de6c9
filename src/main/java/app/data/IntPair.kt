/*
 * Holds two ints and passes them through an Android Parcel as two ints, first then second, so any
 * reader must take them in that order.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

/** The port ranges of [PortInfo] are these pairs. */
typealias Range = IntPair

class IntPair(
    val first: Int,
    val second: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(first)
        parcel.writeInt(second)
    }

    companion object {
        @JvmField
        val CREATOR = IntPairCreator()
    }
}
