/*
 * Rebuilds an AppUpdateInfo from a Parcel by reading fields in exactly the order
 * AppUpdateInfo.writeToParcel wrote them; any mismatch shifts every later read.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

class AppUpdateInfoCreator : Parcelable.Creator<AppUpdateInfo> {
    override fun createFromParcel(parcel: Parcel): AppUpdateInfo {
        val versionCode = parcel.readLong()
        // The !! throws NullPointerException if a null string arrives, so a Parcel missing these
        // values fails here.
        val versionName = parcel.readString()!!
        val apkUrl = parcel.readString()!!
        val apkMd5 = parcel.readString()!!
        // Any non-zero byte reads as true, matching the 1 or 0 the writer emits.
        val gotoGP = parcel.readByte() != 0.toByte()
        val updateType = parcel.readInt()
        val bgUrl = parcel.readString()!!
        val targetVersions = parcel.createLongArray()!!.toList()
        val targetVersionReversed = parcel.readByte() != 0.toByte()
        val targetCountries = parcel.createStringArrayList()!!
        val targetCountryReversed = parcel.readByte() != 0.toByte()
        // Each Bundle key maps to its string in a LinkedHashMap, which keeps the order the
        // Bundle's key set returns.
        val whatIsNewDesc = parcel.readBundle(AppUpdateInfo::class.java.classLoader)!!.let { bundle ->
            bundle.keySet().associateWithTo(LinkedHashMap<String, String>()) { bundle.getString(it)!! }
        }
        val whatIsNewContentList = parcel.readBundle(AppUpdateInfo::class.java.classLoader)!!.let { bundle ->
            bundle.keySet().associateWithTo(LinkedHashMap<String, List<String>>()) {
                bundle.getStringArray(it)!!.toList()
            }
        }
        val id = parcel.readLong()
        return AppUpdateInfo(
            versionCode,
            versionName,
            apkUrl,
            apkMd5,
            gotoGP,
            updateType,
            bgUrl,
            targetVersions,
            targetVersionReversed,
            targetCountries,
            targetCountryReversed,
            whatIsNewDesc,
            whatIsNewContentList,
            id,
        )
    }
    /**
     * Parcel uses this to size typed arrays; every slot starts null until filled.
     */
    override fun newArray(size: Int): Array<AppUpdateInfo?> {
        return arrayOfNulls(size)
    }
}
