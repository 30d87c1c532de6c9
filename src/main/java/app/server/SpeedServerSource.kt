package app.server

import app.data.SpeedServer
import app.data.UserInfo

/** The speed-test server list (getSpeedServerList) for a user, in a language. */
interface SpeedServerSource {
    /**
     * Failures come back through ApiResult's error fields.
     */
    suspend fun fetchSpeedServers(userInfo: UserInfo, currentLan: String): ApiResult<MutableList<SpeedServer>>
}
