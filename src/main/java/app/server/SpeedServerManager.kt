package app.server

import android.content.res.Resources
import android.os.Build
import api.request.AppHelper
import api.request.IdPayloadAction
import api.request.RequestSigner
import app.data.SpeedServer
import app.data.UserInfo
import logging.Logger
import app.vpn.ui.PackageFlags
import com.syretor.android.framework.ContextProvider
import alravio.free.vpn.proxy.base.vpn.Abc
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Implements SpeedServerSource as a singleton, with no state of its own; caching lives in
 * AppHelper.speed and AppHelper.userData.
 */
object SpeedServerManager : SpeedServerSource {

    /**
     * Picks the speed config id that best matches the user's location, returns the cached list
     * when it still fits, and otherwise posts a signed request whose reply ServerListParser turns
     * into the server list.
     */
    override suspend fun fetchSpeedServers(userInfo: UserInfo, currentLan: String): ApiResult<MutableList<SpeedServer>> {
        val user = AppHelper.userData
        if (user != null) {
            val list = user.speedConfigList
            val state = user.state
            val countryCode = user.countryCode
            val city = user.city

            // Most specific entry first: country + state + city, then country + state,
            // then country only, then the global entry.
            var speedInfoId = list.find {
                // Most specific match: same country, and both the state and city fields contain
                // the user's values.
                it.countryCode == countryCode && it.state.contains(state) && it.city.contains(city)
            }?.id

            if (speedInfoId == null) {
                speedInfoId = list.find {  it.countryCode == countryCode && it.state.contains(state) && it.city.isEmpty() }?.id
            }
            if (speedInfoId == null) {
                speedInfoId = list.find {  it.countryCode == countryCode && it.state.isEmpty() && it.city.isEmpty()}?.id
            }

            if (speedInfoId == null) {
                speedInfoId = list.find {  it.countryCode.isEmpty() && it.state.isEmpty() && it.city.isEmpty()}?.id
            }

            // With no matching entry, -1 is still used for both the cache check and the request
            // payload.
            val speedId = speedInfoId ?: -1

            val cacheConfig = AppHelper.speed
            // A cache hit needs all three to agree: the config id, the isVip flag (compared with
            // isExpiredVip()) and the language, so a change in any one of them forces a new
            // request.
            if (cacheConfig != null
                && cacheConfig.id == speedId
                && cacheConfig.isVip == userInfo.isExpiredVip()
                && cacheConfig.lan == currentLan
            ) {
                Logger.d("SpeedServerManager", "read speed server list from cache.")
                return ApiResult(isSuccess = true, data = cacheConfig.speedList)
            }

            val pack = Abc.instance.C(AppHelper.DEBUG)
            // The request type is "vip" when isExpiredVip() returns true and "free" otherwise.
            val type = if (userInfo.isExpiredVip()) "vip" else "free"
            val p = RequestSigner.buildSignedQuery(params = IdPayloadAction(speedId, type))
            // Copies the system locale list and keeps only its first entry, so the language
            // follows the device's top locale rather than the app's.
            val locale = Resources.getSystem().configuration.let { config ->
                val res = mutableListOf<java.util.Locale>()
                repeat(config.locales.size()) { res.add(config.locales[it]) }
                res[0]
            }
            // For example, a first locale of en-US gives "en".
            val language = locale.language.lowercase(Locale.getDefault())
            // Authorization is sent only when the token is non-null and non-empty; otherwise the
            // map holds the same three headers without it.
            val params = userInfo.token?.takeIf { it.isNotEmpty() }?.let {
                hashMapOf(
                    "Authorization" to it,
                    "appVersion" to ContextProvider.mContext.let { context ->
                        runCatching {
                            val packageName = context.packageName
                            val packageManager = context.packageManager
                            // From API 33 the flags come from PackageFlags; older versions pass 0.
                            val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                                packageManager.getPackageInfo(packageName, PackageFlags.packageFlags())
                            } else {
                                packageManager.getPackageInfo(packageName, 0)
                            }
                            // A missing package or a null versionName makes runCatching fall back
                            // to "unknown".
                            packageInfo.versionName!!
                        }.getOrDefault("unknown")
                    },
                    "APIVersion" to "3",
                    "language" to language
                )
            } ?: hashMapOf(
                "appVersion" to ContextProvider.mContext.let { context ->
                    runCatching {
                        val packageName = context.packageName
                        val packageManager = context.packageManager
                        val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                            packageManager.getPackageInfo(packageName, PackageFlags.packageFlags())
                        } else {
                            packageManager.getPackageInfo(packageName, 0)
                        }
                        packageInfo.versionName!!
                    }.getOrDefault("unknown")
                },
                "APIVersion" to "3",
                "language" to language
            )

            // ServerListParser gets the same speedId and language used in the cache check.
            return ApiConnectHelper.instance.postSigned(
                methodName = "getSpeedServerList",
                headers = params,
                url = pack,
                data = p,
                serverParser = ServerListParser(
                    speedId,
                    userInfo = userInfo,
                    lan = currentLan,
                )
            ).let {
                // The parsed data is cast to the server list type without a check.
                @Suppress("UNCHECKED_CAST")
                ApiResult(it.isSuccessful, it.data as MutableList<SpeedServer>?, it.errorType, it.errorMessage)
            }
        } else {
            // With no user data, no request is made and an empty list is reported as a success.
            return ApiResult(isSuccess = true, data = mutableListOf())
        }
    }

    /**
     * Measures latency to one port chosen from the entry's ranges and returns -1 when no result
     * arrives within 5 seconds.
     */
    suspend fun probeRandomServer(entry: SpeedServer): Long {
        val host = entry.ip
        var port = 0
        // Pick a random port from a random range, preferring the TCP port ranges.
        if (entry.tcpPorts.isNotEmpty()) {
            // tcpPorts takes priority; baseTcpPorts is used only when tcpPorts is empty, and if
            // both are empty the port stays 0.
            val (a, b) = entry.tcpPorts.random().let { it.first to it.second }
            port = if (a == b) {
                b
            } else {
                // nextInt(b - a) + a excludes b: the range (1000, 1005) yields 1000 to 1004.
                Random.nextInt(b - a) + a
            }
        } else if (entry.baseTcpPorts.isNotEmpty()) {
            val (a, b) = entry.baseTcpPorts.random().let { it.first to it.second }
            port = if (a == b) {
                b
            } else {
                Random.nextInt(b - a) + a
            }
        }
        val latency=  withTimeoutOrNull(5000) {
            VpnConnectLambda(host, kotlin.jvm.internal.Ref.ObjectRef<Int?>().apply { element = port })(this)
        }
        return latency ?: -1L
    }
}
