/*
 * Holds the logged-in account and decides VIP status from the member type and the expiry time. It
 * also writes itself to a Parcel, and UserInfoCreator reads it back in the same order.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    val loginType: Int,
    val id: Long,
    val email: String,
    val password: String,
    var type: Int,   //当前会员类型
    var vipExpireTime: Long,   //会员到期时间(单位：秒)
    val token: String,
    var vpnServerVersion: Int,
    var fileUrl: String,
    var spareFileUrl: String,
    val deviceCount: Int,
    val isInTrial: Boolean,
) : Parcelable {

    fun isVip(): Boolean {
        // The current time is divided by 1000 so it can be compared with vipExpireTime, which is
        // stored in seconds. Only types 5, 10 and 11 can count as VIP.
        return (type == 5 || type == 10 || type == 11) && TimeUtil.getCurrentTime() / 1000 < vipExpireTime
    }

    fun isExpiredVip(): Boolean {
        // Type 4 always counts as expired, while types 5, 10 and 11 count as expired only after
        // vipExpireTime has passed.
        return (type == 4 || type == 5 || type == 10 || type == 11) && !isVip()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * deviceCount and isInTrial are not written here, so after a parcel round trip they come back
     * as 5 and false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(loginType)
        parcel.writeLong(id)
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeInt(type)
        parcel.writeLong(vipExpireTime)
        parcel.writeString(token)
        parcel.writeInt(vpnServerVersion)
        parcel.writeString(fileUrl)
        parcel.writeString(spareFileUrl)
    }

    companion object {
        @JvmField
        val CREATOR: UserInfoCreator = UserInfoCreator()
    }

    /**
     * The user group the screens tell apart, by the rule RemoteConfigManager targets popups with:
     * 0 type 1, 1 types 2 and 3 and lapsed paid types, 2 expired (type 4), 3 VIP.
     */
    val userType: Int
        get() = when (type) {
            1 -> 0
            2, 3 -> 1
            4 -> 2
            5, 10, 11 -> if (isVip()) 3 else 1
            else -> 0
        }
}
