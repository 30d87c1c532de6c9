/*
 * Builds a UserInfo from the user JSON of a login response. id, email, type, vip_expire_time and
 * token are required and throw if missing, while the remaining fields get defaults.
 */
package app.data

import org.json.JSONObject

object UserInfoParser {

    fun create(loginType: Int, user: JSONObject, password: String): UserInfo {
        val id = user.getLong("id")
        val email = user.getString("email")
        val type = user.getInt("type")
        val vipExpireTime = user.getLong("vip_expire_time")
        // The expiry time is kept only for the paid types 5, 10 and 11. For any other type, such
        // as 4, it is stored as 0, and isVip then stays false.
        val expireTime = if (type == 5 || type == 10 || type == 11) {
            vipExpireTime
        } else {
            0L
        }
        val token = user.getString("token")
        // Missing optional keys fall back to 0 for the version and "" for both file URLs.
        val versionId = user.optInt("version_id")
        val fileUrl = user.optString("file_url")
        val spareFileUrl = user.optString("spare_file_url")
        val deviceCount = user.optInt("device_count", 5)
        val isInTrial = user.optBoolean("is_in_trial", false)
        return UserInfo(
            loginType = loginType,
            id = id,
            email = email,
            password = password,
            type = type,
            vipExpireTime = expireTime,
            token = token,
            vpnServerVersion = versionId,
            fileUrl = fileUrl,
            spareFileUrl = spareFileUrl,
            deviceCount = deviceCount,
            isInTrial = isInTrial,
        )
    }

}
