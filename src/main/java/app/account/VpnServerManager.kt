/*
 * Loads the server list for a user and derives per-server data from it. fetchServerList serialises
 * calls with a mutex and delegates to loadServerList. That method picks a language and account
 * type, then takes the list from the in-memory VpnServerCache, else the local database, else the
 * network. On success it fills each server's distance and delay and each city's lowest delay, and
 * rebuilds availableServers. The shared state is AppHelper.statsTracker, availableServers (guarded
 * by its own monitor) and retryTimer, which a successful load cancels.
 */
package app.account

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import api.request.AppHelper
import api.request.RequestParamAction
import api.request.RequestSigner
import app.server.ApiConnectHelper
import app.server.ServerListParser
import app.server.VpnServerListParser
import app.server.ServerRepository
import app.server.ServerResult
import app.data.UserInfo
import app.data.VpnCountry
import app.data.VpnServer
import app.data.VpnServerCache
import app.logger.XLogger
import app.network.AnalyticsEvents
import app.region.check.AppStartTracker
import app.coroutines2.resolvePorts
import app.utils.StringUtils
import logging.Logger
import alravio.free.vpn.proxy.base.database.DBManager
import alravio.free.vpn.proxy.base.vpn.Abc
import alravio.free.vpn.proxy.test.DebugActivity
import org.json.JSONObject
import settings.LazyHolder
import java.util.Timer
import kotlin.math.roundToLong
import kotlin.random.Random

class VpnServerManager {

    /**
     * Exposed through refreshTimer; cancelled and cleared at the end of every successful load.
     */
    private var retryTimer: Timer? = null

    companion object {
        val instance: VpnServerManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VpnServerManager() }
    }
    /**
     * Rebuilt on each successful load while holding this list's own monitor.
     */
    val availableServers = mutableListOf<VpnServer>()

    /**
     * A kotlinx Mutex is not reentrant, so code running inside loadServerList must not call
     * fetchServerList again or it suspends forever.
     */
    private val loadLock = Mutex()

    /**
     * One load at a time: two at once (the screen's load and a reload after a user change) could leave
     * [availableServers] from one parse and the cached list from the other, whose numbered ids differ, so the
     * connect found its server in no country of the list.
     */
    suspend fun fetchServerList(l: UserInfo): ServerLoadResult = loadLock.withLock { loadServerList(l) }

    private suspend fun loadServerList(l: UserInfo): ServerLoadResult {

        // Debug switch that makes every load fail with "unknown_error" before any other work.
        if (DebugActivity.debugConfig.getBoolean("cbGetVpnListFail", false)) {
            return ServerLoadResult(errorType = "unknown_error", serverList = null, isSuccessful = false)
        }
        // The language is cut to its part before the first underscore, so "pt_BR" becomes "pt"; an
        // empty setting becomes "en".
        var t = LazyHolder.getInstance().getLanguage()
        if (t.isEmpty()) {
            t = "en"
        }
        if (t.contains("_")) {
            t = t.split("_")[0]
        }
        // These exceptions propagate out of fetchServerList, and withLock still releases the
        // mutex.
        if (l.token.isEmpty()) {
            throw IllegalArgumentException("token is empty")
        }
        // Reached only when the stored language starts with an underscore, as in "_BR", whose
        // first part is empty.
        if (t.isEmpty()) {
            throw IllegalArgumentException("lan is empty")
        }
        // Account type used as the cache and database key: the user's own type when isExpiredVip()
        // returns true, otherwise 1.
        val i = if (l.isExpiredVip()) l.type else 1
        // served from the memory cache, then the local database, then the network
        val message: ServerResult = run load@{
            val aiVar = AppHelper.statsTracker
            if (aiVar != null) {
                // The memory cache is used only when account type, server list version and
                // language all match this request.
                if (aiVar.accountType == i) {
                    if (aiVar.version == l.vpnServerVersion) {
                        if (aiVar.lan == t) {
                            Logger.write(XLogger.getDbRecorder().sink, "[D]VPNServerManager: ${arrayOf("read vpn server list from cache.").joinToString()}")
                            XLogger.flush(6)
                            return@load ServerResult(true, aiVar.serverList, "", "", null)
                        }
                    }
                }
            }
            // The stored row is used only when its version matches the user's; a mismatch or a
            // parse failure falls through to the network.
            val a3 = DBManager.getLazyInstance().accountDao().queryLatest(i)
            if (a3 != null) {
                val string = a3.data
                if (a3.version == l.vpnServerVersion) {
                    try {
                        val result2 = ServerRepository.parseServerGroups(JSONObject(string), t)
                        val p = JSONObject(string).optJSONObject("basic_info")
                        val c = com.bumptech.glide.c_2.p(p ?: JSONObject())
                        // Refills the memory cache from the database, so the next load with the
                        // same key stops at the cache step.
                        AppHelper.statsTracker = VpnServerCache(i, a3.version, t, c, result2)
                        Logger.write(XLogger.getDbRecorder().sink, "[D]VPNServerManager: ${arrayOf("read vpn server list from local database.").joinToString()}")
                        XLogger.flush(6)
                        return@load ServerResult(true, result2, "", "", null)
                    } catch (e: Exception) {
                        StringUtils.logTwoParts("[W]VPNServerManager: ", arrayOf("local server data parse fail", XLogger.stackTraceToString(e)).joinToString(), XLogger.getDbRecorder().sink, 6)
                    }
                }
            }

            val fetcher = ApiConnectHelper.getInstance()
            val codec = Abc.getInstance().getAk(AppHelper.akMode)
            val s = l.fileUrl
            val spareUrl = l.spareFileUrl
            val s2 = RequestSigner.getInstance().buildParams(action = RequestParamAction(t, 1))

            // Passes the user's file URL and spare URL; VpnServerListParser gets the same
            // language, account type and user to build the result.
            fetcher.fetch(s, spareUrl, codec, ServerRepository.buildHeaders(l.token), s2, "getVPNServerList", VpnServerListParser(t, i, l))
        }
        // A failed result returns no list and leaves availableServers and retryTimer as they were.
        if (!message.isSuccessful) {
            AnalyticsEvents.getInstance().logEvent("server_list_failed")
            return ServerLoadResult(errorType = message.errorType, serverList = null, isSuccessful = false)
        } else {
            // The !! throws if a successful result carries null data; the cast to a list of
            // VpnCountry is unchecked.
            val list = message.data!! as List<VpnCountry>

            list.size
            AnalyticsEvents.getInstance().logEvent("server_list_succ")
            val config = AppHelper.config
            // Without AppHelper.config no distance is computed, and each server keeps whatever
            // distance it already had.
            if (config != null) {
                for (city in list) {
                    for (city2 in city.cityList) {
                        for (server2 in city2.serverList) {
                            // haversine distance from the user's position, Double.MAX_VALUE on failure
                            server2.distance = try {
                                // Degrees become radians for both latitudes and the longitude
                                // difference before the haversine terms. Multiplying by 10000,
                                // rounding to a Long and dividing that Long by 10000 drops the
                                // fraction, so 12345.6789 becomes 12345.0.
                                val d2 = config.latitude * 3.141592653589793 / 180.0
                                val d3 = server2.latitude * 3.141592653589793 / 180.0
                                val d4 = server2.longitude * 3.141592653589793 / 180.0
                                val d5 = config.longitude * 3.141592653589793 / 180.0 - d4
                                val d6 = 2.0
                                val d = d2 - d3
                                ((d6 * Math.asin(Math.sqrt(Math.cos(d2) * Math.cos(d3) * Math.pow(Math.sin(d5 / d6), 2.0) + Math.pow(Math.sin(d / d6), 2.0))) * 6378137.0 * 10000).roundToLong() / 10000).toDouble()
                            } catch (e4: Exception) {
                                // Any exception in the computation gives the largest Double, so
                                // that server sorts as the farthest.
                                Double.MAX_VALUE
                            }
                        }
                    }
                }
            }
            for (city in list) {
                for (city2 in city.cityList) {
                    for (server3 in city2.serverList) {
                        // Only the first resolved port is used; when it is 0, the server's
                        // delayTime is left unchanged.
                        val iArr = AppStartTracker.resolvePorts(server3)
                        val i6 = iArr[0]
                        if (i6 != 0) {
                            val map = AppStartTracker.delayCache
                            val s = "${server3.ip}:" + i6
                            // Delays are looked up by "ip:port". A cached value from 1 to 998 is
                            // used as is, any other cached value becomes a random 200..499, and a
                            // missing entry becomes a random 50..199.
                            map.get(s)?.let { s2 ->
                                if (s2 > 0 && s2 < 999) {
                                    server3.delayTime = s2
                                } else {
                                    server3.delayTime = Random.nextInt(200, 500)
                                }
                            } ?: let {
                                server3.delayTime = Random.nextInt(50, 200)
                            }
                        }
                    }
                    // A city's delay is the smallest positive delay among its servers; a city with
                    // none keeps its previous value.
                    val minBy: VpnServer? = city2.serverList.filter { server -> server.delayTime > 0 }.minByOrNull { it.delayTime }
                    if (minBy != null) {
                        city2.delayTime = minBy.delayTime
                    }
                }
            }

            val expiredVip = l.isExpiredVip()
            // Locked on the list itself, so readers that lock the same way never see it half
            // rebuilt.
            synchronized(availableServers) {
                availableServers.clear()
                for (country in list) {
                    // When isExpiredVip() is false, countries with showType "3" and groups whose
                    // isShowTypeThree() is true are skipped. Only servers with isSmartLocation ==
                    // 1 are kept.
                    if (expiredVip || country.showType != "3") {
                        for (group in country.cityList) {
                            if (expiredVip || !group.isShowTypeThree()) {
                                for (server in group.serverList) {
                                    if (server.isSmartLocation == 1) {
                                        availableServers.add(server)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A successful load ends any running periodic timer; a new one has to be set through
            // refreshTimer.
            retryTimer?.cancel()
            retryTimer = null
            return ServerLoadResult(errorType = "", serverList = list, isSuccessful = true)
        }
    }

    /** The periodic ping of the loaded list (RefreshTimerTask), which a successful load also stops. */
    var refreshTimer: Timer?
        get() = retryTimer
        set(value) { retryTimer = value }
}
