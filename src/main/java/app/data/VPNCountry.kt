/*
 * Holds a country's display data, target-country list, group ids and cities, and makes it
 * Parcelable. Fields go into the parcel in a fixed order that createFromParcel reads back, with
 * each city nested through VPNCity.CREATOR. sortPriority is not written, so a country read from a
 * parcel gets the default Int.MAX_VALUE.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

typealias VpnCountry = VPNCountry

data class VPNCountry(
    val iconName: String,                     // 图标名字
    val iconUrl: String,                      // 图标地址
    val name: String,                         // 国家名字
    val showType: String,
    val targetCountries: List<String>,
    val targetCountryReversed: Boolean,       // 上面的列表是否取反
    val cityList: List<VPNCity>,              // 城市列表
    val countryId: Int,
    val groupId: Int,                         // 分组 id
    val groupType: Int,                       // 分组类型
    val delayTime: Int = Int.MAX_VALUE,       // 延迟
    var sortPriority: Int = Int.MAX_VALUE
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<VPNCountry> {
        override fun createFromParcel(parcel: Parcel): VPNCountry {
            return VPNCountry(
                iconName = parcel.readString()!!,
                iconUrl = parcel.readString()!!,
                name = parcel.readString()!!,
                showType = parcel.readString()!!,
                targetCountries = parcel.createStringArrayList()!!,
                targetCountryReversed = parcel.readByte() != 0.toByte(),
                cityList = parcel.createTypedArrayList(VPNCity.CREATOR)!!,
                countryId = parcel.readInt(),
                groupId = parcel.readInt(),
                groupType = parcel.readInt(),
                delayTime = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VPNCountry?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iconName)
        parcel.writeString(iconUrl)
        parcel.writeString(name)
        parcel.writeString(showType)
        parcel.writeStringList(targetCountries)
        parcel.writeByte(if (targetCountryReversed) 1 else 0)
        parcel.writeTypedList(cityList)
        parcel.writeInt(countryId)
        parcel.writeInt(groupId)
        parcel.writeInt(groupType)
        // delayTime is the last value written; anything appended after it must also be read after
        // delayTime in createFromParcel.
        parcel.writeInt(delayTime)
    }
}
