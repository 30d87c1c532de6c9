package app.data

import android.os.Parcel
import android.os.Parcelable

/** Reads an [IntPair] back in the order it writes itself: first, then second. */
class IntPairCreator : Parcelable.Creator<IntPair> {
    /**
     * Reads must follow the write order; swapping the two calls would swap first and second.
     */
    override fun createFromParcel(parcel: Parcel): IntPair = IntPair(parcel.readInt(), parcel.readInt())

    /**
     * Every entry starts as null.
     */
    override fun newArray(size: Int): Array<IntPair?> = arrayOfNulls(size)
}
