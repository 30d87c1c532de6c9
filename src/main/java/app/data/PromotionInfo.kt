/*
 * Carries one promotion record, with value equality and Parcel support. equals and hashCode cover
 * all twenty fields in declaration order, and the three maps and two lists are compared by
 * content. writeToParcel flattens the same twenty fields in declaration order: booleans as one
 * byte, maps as Bundles, the version list as a long array. PromotionInfoCreator reads them back in
 * exactly that order, so any field added, removed or reordered must change in both places
 * together.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 推广信息
 *
 */
class PromotionInfo(
    val promoteType: Int,
    val channel: String,
    // 显示时间间隔
    val intervalTime: Int,
    // 显示次数
    val bulletsNum: Int,
    val packageName: String,
    val isShowOpen: Boolean,
    val apkMd5: String,
    val url: String,
    val apkDownLoadUrl: String,
    val modifyTime: Long,
    val picUrl: String,
    val title: HashMap<*, *>,
    val desc: HashMap<*, *>,
    val buttonDesc: HashMap<*, *>,
    val targetUser: String,
    //版本号
    val targetVersionList: List<Long>,
    //反选
    val targetVersionReversed: Boolean,
    //目标地区
    val targetLocaleList: ArrayList<String>,
    //反选
    val targetLocaleReversed: Boolean,
    val id: Long
) : Parcelable {


    /**
     * The maps and lists use their own equals, so two records holding distinct but equal map or
     * list instances still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromotionInfo) return false
        if (promoteType != other.promoteType) return false
        if (channel != other.channel) return false
        if (intervalTime != other.intervalTime) return false
        if (bulletsNum != other.bulletsNum) return false
        if (packageName != other.packageName) return false
        if (isShowOpen != other.isShowOpen) return false
        if (apkMd5 != other.apkMd5) return false
        if (url != other.url) return false
        if (apkDownLoadUrl != other.apkDownLoadUrl) return false
        if (modifyTime != other.modifyTime) return false
        if (picUrl != other.picUrl) return false
        if (title != other.title) return false
        if (desc != other.desc) return false
        if (buttonDesc != other.buttonDesc) return false
        if (targetUser != other.targetUser) return false
        if (targetVersionList != other.targetVersionList) return false
        if (targetVersionReversed != other.targetVersionReversed) return false
        if (targetLocaleList != other.targetLocaleList) return false
        if (targetLocaleReversed != other.targetLocaleReversed) return false
        return id == other.id
    }

    /**
     * Folds each field into the hash with factor 31, in the same order equals checks them; maps
     * and lists add their content hashes, so equal records always hash alike.
     */
    override fun hashCode(): Int {
        var result = promoteType
        result = 31 * result + channel.hashCode()
        result = 31 * result + intervalTime
        result = 31 * result + bulletsNum
        result = 31 * result + packageName.hashCode()
        result = 31 * result + isShowOpen.hashCode()
        result = 31 * result + apkMd5.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + apkDownLoadUrl.hashCode()
        result = 31 * result + modifyTime.hashCode()
        result = 31 * result + picUrl.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + buttonDesc.hashCode()
        result = 31 * result + targetUser.hashCode()
        result = 31 * result + targetVersionList.hashCode()
        result = 31 * result + targetVersionReversed.hashCode()
        result = 31 * result + targetLocaleList.hashCode()
        result = 31 * result + targetLocaleReversed.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "PromotionInfo(promoteType=$promoteType, channel=$channel, intervalTime=$intervalTime, bulletsNum=$bulletsNum, packageName=$packageName, isShowOpen=$isShowOpen, apkMd5=$apkMd5, url=$url, apkDownLoadUrl=$apkDownLoadUrl, modifyTime=$modifyTime, picUrl=$picUrl, title=$title, desc=$desc, buttonDesc=$buttonDesc, targetUser=$targetUser, targetVersionList=$targetVersionList, targetVersionReversed=$targetVersionReversed, targetLocaleList=$targetLocaleList, targetLocaleReversed=$targetLocaleReversed, id=$id)"
    }

    /**
     * Returns 0 because the record holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in PromotionInfoCreator.createFromParcel; swapping
     * two writes of the same kind, such as two strings, would not fail but would silently put each
     * value into the other field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(promoteType)
        parcel.writeString(channel)
        parcel.writeInt(intervalTime)
        parcel.writeInt(bulletsNum)
        parcel.writeString(packageName)
        // A Boolean goes out as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        parcel.writeByte((if (isShowOpen) 1 else 0).toByte())
        parcel.writeString(apkMd5)
        parcel.writeString(url)
        parcel.writeString(apkDownLoadUrl)
        parcel.writeLong(modifyTime)
        parcel.writeString(picUrl)
        // Each map goes out through toBundle and is read back through readBundle and toMap, so
        // what survives the round trip depends on those two helpers and on the map's values
        // fitting in a Bundle.
        parcel.writeBundle(title.toBundle())
        parcel.writeBundle(desc.toBundle())
        parcel.writeBundle(buttonDesc.toBundle())
        parcel.writeString(targetUser)
        // The List<Long> is written as a long array; the reader rebuilds it with createLongArray
        // and toList.
        parcel.writeLongArray(targetVersionList.toLongArray())
        parcel.writeByte((if (targetVersionReversed) 1 else 0).toByte())
        // The locale list is written as a string list and read back with createStringArrayList,
        // which yields the ArrayList the field expects.
        parcel.writeStringList(targetLocaleList)
        parcel.writeByte((if (targetLocaleReversed) 1 else 0).toByte())
        parcel.writeLong(id)
    }

    companion object {
        @JvmField
        val CREATOR = PromotionInfoCreator()
    }
}
