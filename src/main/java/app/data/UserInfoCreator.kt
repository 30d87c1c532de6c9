/*
 * Rebuilds a UserInfo from a Parcel. It reads the ten fields in exactly the order
 * UserInfo.writeToParcel writes them. A null string throws at its !! check.
 */
package app.data

import android.os.Parcel
import android.os.Parcelable

class UserInfoCreator : Parcelable.Creator<UserInfo> {

    override fun createFromParcel(parcel: Parcel): UserInfo {
        val loginType = parcel.readInt()
        val id = parcel.readLong()
        val email = parcel.readString()!!
        val password = parcel.readString()!!
        val type = parcel.readInt()
        val vipExpireTime = parcel.readLong()
        val token = parcel.readString()!!
        val vpnServerVersion = parcel.readInt()
        val fileUrl = parcel.readString()!!
        val spareFileUrl = parcel.readString()!!
        // deviceCount and isInTrial are absent from the parcel, so they are given the fixed values
        // 5 and false.
        return UserInfo(
            loginType = loginType,
            id = id,
            email = email,
            password = password,
            type = type,
            vipExpireTime = vipExpireTime,
            token = token,
            vpnServerVersion = vpnServerVersion,
            fileUrl = fileUrl,
            spareFileUrl = spareFileUrl,
            deviceCount = 5,
            isInTrial = false,
        )
    }

    override fun newArray(size: Int): Array<UserInfo?> {
        return arrayOfNulls(size)
    }
}
