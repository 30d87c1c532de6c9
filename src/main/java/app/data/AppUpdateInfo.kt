/*
 * Carries one app update description between Android components by flattening it into a Parcel and
 * restoring it through AppUpdateInfoCreator. writeToParcel emits fields in a fixed order that
 * createFromParcel reads back step for step, so both must change together.
 */
package app.data

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class AppUpdateInfo(
    val versionCode: Long,
    val versionName: String,
    val apkUrl: String,
    val apkMd5: String,
    val gotoGP: Boolean,
    val updateType: Int,
    val bgUrl: String,
    val targetVersions: List<Long>,
    val targetVersionReversed: Boolean,
    val targetCountries: ArrayList<String>,
    val targetCountryReversed: Boolean,
    val whatIsNewDesc: HashMap<String, String>,
    val whatIsNewContentList: HashMap<String, List<String>>,
    val id: Long,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = AppUpdateInfoCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(versionCode)
        dest.writeString(versionName)
        dest.writeString(apkUrl)
        dest.writeString(apkMd5)
        // Written as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(if (gotoGP) 1 else 0)
        dest.writeInt(updateType)
        dest.writeString(bgUrl)
        // Sent as a primitive long array and rebuilt as a List on the reading side.
        dest.writeLongArray(targetVersions.toLongArray())
        dest.writeByte(if (targetVersionReversed) 1 else 0)
        dest.writeStringList(targetCountries)
        dest.writeByte(if (targetCountryReversed) 1 else 0)
        // Each map entry becomes a Bundle string under its own key.
        dest.writeBundle(
            Bundle().apply {
                whatIsNewDesc.forEach { (locale, desc) ->
                    putString(locale, desc)
                }
            },
        )
        // Each list is stored as a string array, which the reader converts back to a List.
        dest.writeBundle(
            Bundle().apply {
                whatIsNewContentList.forEach { (locale, contentList) ->
                    putStringArray(locale, contentList.toTypedArray())
                }
            },
        )
        dest.writeLong(id)
    }

    /**
     * Compares all fourteen properties; lists and maps compare by content, so a restored copy
     * holding LinkedHashMaps still equals an original holding HashMaps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppUpdateInfo) return false

        if (versionCode != other.versionCode) return false
        if (versionName != other.versionName) return false
        if (apkUrl != other.apkUrl) return false
        if (apkMd5 != other.apkMd5) return false
        if (gotoGP != other.gotoGP) return false
        if (updateType != other.updateType) return false
        if (bgUrl != other.bgUrl) return false
        if (targetVersions != other.targetVersions) return false
        if (targetVersionReversed != other.targetVersionReversed) return false
        if (targetCountries != other.targetCountries) return false
        if (targetCountryReversed != other.targetCountryReversed) return false
        if (whatIsNewDesc != other.whatIsNewDesc) return false
        if (whatIsNewContentList != other.whatIsNewContentList) return false
        if (id != other.id) return false

        return true
    }
}
