/*
 * Runs a VPN connect attempt from server choice to enabling the tunnel. prepareConnect drives the
 * full flow: selectOptimalServers picks candidates, getServerLoad fills each server's tmpPorts and
 * orders them by load, checkServerConnect and checkConnectTypes probe each server and set its
 * delayTime and selectedPort, and startVpnConnect gets a token through getVpnToken, writes the
 * chosen server and settings to VpnPrefs and enables the VPN on the main thread. manualDisconnect
 * is checked between steps so that a user stop abandons the attempt, and connectingServer holds
 * the server in progress. Failures go to resetState or onError, which reach either the main screen
 * presenter or the tile service, depending on kind.
 */
package app.coroutines2

import app.network.AnalyticsEvents
import android.content.res.Resources
import com.syretor.android.framework.message.SyretorMessageManager
import app.data.TimeUtil
import app.data.VpnCity
import app.data.VpnCountry
import app.data.VpnServer
import app.server.ApiProvider
import global.GlobalData
import app.data.DeviceInfo
import app.data.LoadInfo
import app.data.ServerLoad
import com.syretor.android.framework.ContextProvider
import core.AppComponent
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.main.presenter.MainPresenter
import alravio.free.vpn.proxy.service.VpnTileService
import alravio.free.vpn.proxy.welcome.WelcomeActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogManager
import app.base.runWithPresenter as runOnView
import app.util2.NetworkUtils
import ping.HostChecker
import ping.HttpsRequest
import ping.PortPicker
import ping.RegionChecker
import ping.ServerRequest
import ping.TcpRequest
import ping.UdpRequest
import app.config.ConfigStore
import app.account.ConnectVpnInfo
import app.account.VpnEnableLambda
import app.account.VpnServerManager
import settings.SettingsPrefs
import util.Utils
import app.vpn.VPNLogger
import app.vpn.VpnPrefs

/**
 * owner must be a MainPresenter when kind is 0 and a VpnTileService for any other kind, because
 * resetState and onError cast it on that basis; a mismatched pair throws a ClassCastException on
 * the first failure or reset.
 */
class VpnConnectHelper(
    val owner: CoroutineScope,
    val kind: Int
) {
    /**
     * Set at the start of startVpnConnect. It is set back to null on a failed or cancelled start
     * only while smart connect is enabled, so a chosen-city attempt keeps its value after failing.
     */
    var connectingServer: ConnectVpnInfo? = null
    /**
     * Stamped with TimeUtil.now() each time prepareConnect passes its network and data checks.
     */
    var connectStartTime: Long = 0L

    /**
     * A stop request seen by the connect coroutine at several checkpoints. A checkpoint that finds
     * it true clears it, resets the view or tile and ends the attempt. prepareConnect clears it at
     * the start, so only a stop made after that point cancels the run.
     */
    @Volatile
    var manualDisconnect = false

    /**
     * Defaults to true while the key is unset. prepareConnect writes true when no target city is
     * given and false otherwise.
     */
    fun isSmartConnectEnabled(): Boolean {
        return ConfigStore.instance.getBoolean("Connect_Type_Of_Smart", true)
    }

    // ---------------------------------------------------------------
    // Connection checking helpers
    // ---------------------------------------------------------------

    suspend fun checkConnectTypes(
        server: VpnServer,
        first: ServerRequest,
        second: ServerRequest?,
        third: ServerRequest?,
        userCheck: Boolean
    ): Boolean {
        // tmpPorts comes from getServerLoad. Each port is tried with up to three request types
        // before the next port is tried.
        if (server.tmpPorts.isNotEmpty()) {
            // Try each port from the server load with the connect types in order
            val portList = server.tmpPorts.toMutableList()
            // The loop ends only through a return or once PortPicker.poll has taken every port out
            // of portList.
            while (portList.isNotEmpty()) {
                val port = PortPicker.poll(portList)!!
                var pingType: ServerRequest = first
                // A negative delay means the probe failed, so the next non-null type is tried on
                // the same port.
                var delay = RegionChecker.check(server.ip, port, first)
                if (delay < 0L && second != null) {
                    pingType = second
                    delay = RegionChecker.check(server.ip, port, second)
                }
                if (delay < 0L && third != null) {
                    pingType = third
                    delay = RegionChecker.check(server.ip, port, third)
                }
                // The first type that answers on a port wins. For example, if first returns -1 and
                // second returns 120, then delayTime becomes 120, selectedPort becomes that port
                // and pingType is second.
                if (delay >= 0L) {
                    server.delayTime = delay.toInt()
                    server.selectedPort = port
                    VPNLogger.logInfo(
                        "checkConnect",
                        arrayOf("server=${server.city}/${server.ip}:$port, can connect type=$pingType"),
                        false
                    )
                    // Only a user-checked probe records the type that worked, as 0 for TCP, 1 for
                    // HTTPS and 2 for UDP; startVpnConnect logs that stored value.
                    if (userCheck) {
                        when (pingType) {
                            TcpRequest -> VpnPrefs.instance.putInt("vpn_type", 0)
                            HttpsRequest -> VpnPrefs.instance.putInt("vpn_type", 1)
                            UdpRequest -> VpnPrefs.instance.putInt("vpn_type", 2)
                        }
                    }
                    return true
                }
            }
        }

        // Fall back to the default port of each connect type
        val pingTypeSet = mutableSetOf(first)
        if (second != null) pingTypeSet.add(second)
        if (third != null) pingTypeSet.add(third)
        for (pingType in pingTypeSet) {
            // Each type has its own default-port code: 3 for TCP, 4 for UDP and 5 for HTTPS. A
            // result of 0 means the server has no such port, and that type is skipped.
            val selectPort = when (pingType) {
                TcpRequest -> server.selectPort(3)
                UdpRequest -> server.selectPort(4)
                HttpsRequest -> server.selectPort(5)
            }
            if (selectPort == 0) continue

            val maskDelay = RegionChecker.check(server.ip, selectPort, pingType)
            if (maskDelay >= 0L) {
                server.delayTime = maskDelay.toInt()
                server.selectedPort = selectPort
                VPNLogger.logInfo(
                    "checkConnect",
                    arrayOf("server=${server.city}/${server.ip}:$selectPort, can connect type=$pingType"),
                    false
                )
                if (userCheck) {
                    when (pingType) {
                        TcpRequest -> VpnPrefs.instance.putInt("vpn_type", 0)
                        HttpsRequest -> VpnPrefs.instance.putInt("vpn_type", 1)
                        UdpRequest -> VpnPrefs.instance.putInt("vpn_type", 2)
                    }
                }
                return true
            }
        }
        // Int.MAX_VALUE marks the server as unreachable. prepareConnect's range 0 until
        // Int.MAX_VALUE then leaves it out.
        server.delayTime = Int.MAX_VALUE
        return false
    }

    suspend fun checkServerConnect(
        server: VpnServer,
        userCheck: Boolean
    ): Boolean {
        // Solution "A" asks the rule tables for the type, "C" forces UDP, "D" forces HTTPS, and
        // any other value uses TCP.
        val solution = VpnPrefs.instance.getNetworkSolutionType()
        var pingType: ServerRequest = when (solution) {
            "A" -> getConnectType()
            "C" -> UdpRequest
            "D" -> HttpsRequest
            else -> TcpRequest
        }
        VPNLogger.logInfo(
            "VPNConnectHelper",
            arrayOf("check server connect: server=${server.city}/${server.ip}, solution=${solution}, connect type=${pingType}"),
            false
        )
        // With UDP enabled the probe order is TCP, UDP, HTTPS for TCP; UDP, TCP, HTTPS for UDP;
        // and HTTPS, TCP, UDP for HTTPS. Without UDP, HTTPS keeps TCP as its second type.
        var second: ServerRequest? = TcpRequest
        var third: ServerRequest? = null
        if (server.isEnableUdp == 1) {
            when (pingType) {
                TcpRequest -> {
                    second = UdpRequest
                    third = HttpsRequest
                }
                UdpRequest -> third = HttpsRequest
                HttpsRequest -> third = UdpRequest
            }
        } else {
            // UDP is not available on this server
            if (pingType == UdpRequest) {
                pingType = TcpRequest
            }
            if (pingType == TcpRequest) {
                second = HttpsRequest
            } else if (pingType != HttpsRequest) {
                second = null
            }
        }
        return checkConnectTypes(server, pingType, second, third, userCheck)
    }

    /** Picks the connect type from the scene rules of the selected category, else from the country rules. */
    private fun getConnectType(): ServerRequest {
        val sceneRules = AppComponent.getInstance().sceneProtocolRuleDao().getAll()
        val category = SettingsPrefs.instance.getInt("select_category", 0)
        Utils.log(LogManager.getInstance().connectLogger, "VPNConnectHelper getConnectType($category)")
        if (sceneRules.isNotEmpty() && category != 1 && category != 0) {
            when (category) {
                2 -> {
                    val type: ServerRequest = when (sceneRules[0].streaming) {
                        2 -> UdpRequest
                        3 -> HttpsRequest
                        else -> TcpRequest
                    }
                    Utils.log(LogManager.getInstance().connectLogger, "VPNConnectHelper protocolScene streaming $type")
                    return type
                }
                3 -> {
                    val type: ServerRequest = when (sceneRules[0].game) {
                        2 -> UdpRequest
                        3 -> HttpsRequest
                        else -> TcpRequest
                    }
                    Utils.log(LogManager.getInstance().connectLogger, "VPNConnectHelper protocolScene game $type")
                    return type
                }
                4, 5 -> {
                    val type: ServerRequest = when (sceneRules[0].social) {
                        2 -> UdpRequest
                        3 -> HttpsRequest
                        else -> TcpRequest
                    }
                    Utils.log(LogManager.getInstance().connectLogger, "VPNConnectHelper protocolScene social $type")
                    return type
                }
                else -> return TcpRequest
            }
        }

        val countryRules = AppComponent.getInstance().countryProtocolRuleDao().getAll()
        com.bumptech.glide.d_2.E(countryRules, 0, 7)
        if (countryRules.isEmpty()) {
            return TcpRequest
        }
        val config = GlobalData.config
        val country: String
        // The country code comes from the loaded config when there is one. Otherwise it comes from
        // the first system locale, and the app's first locale is used when that locale has an
        // empty country.
        if (config != null) {
            country = config.countryCode
        } else {
            val configuration = Resources.getSystem().configuration
            val systemLocales = ArrayList<Locale>()
            val size = configuration.locales.size()
            for (i in 0 until size) {
                systemLocales.add(configuration.locales.get(i))
            }
            var code = systemLocales[0].country
            if (code.isEmpty()) {
                val appConfiguration = ContextProvider.mContext.resources.configuration
                val appLocales = ArrayList<Locale>()
                val appSize = appConfiguration.locales.size()
                for (i in 0 until appSize) {
                    appLocales.add(appConfiguration.locales.get(i))
                }
                code = appLocales[0].country
            }
            country = code
        }
        // The lists are checked in the order TCP, UDP, HTTPS, so a country listed in more than one
        // gets the first match. A country in none of them gets TCP.
        if (countryRules[0].countryListTcp.contains(country)) {
            Utils.log(
                LogManager.getInstance().connectLogger,
                "VPNConnectHelper countryListTcp.contains($country) $TcpRequest"
            )
            return TcpRequest
        }
        if (countryRules[0].countryListUdp.contains(country)) {
            Utils.log(
                LogManager.getInstance().connectLogger,
                "VPNConnectHelper countryListUdp.contains($country) $UdpRequest"
            )
            return UdpRequest
        }
        if (countryRules[0].countryListHttps.contains(country)) {
            Utils.log(
                LogManager.getInstance().connectLogger,
                "VPNConnectHelper countryListHttps.contains($country) $HttpsRequest"
            )
            return HttpsRequest
        }
        return TcpRequest
    }

    // ---------------------------------------------------------------
    // Connection start
    // ---------------------------------------------------------------

    suspend fun startVpnConnect(info: ConnectVpnInfo, userCheck: Boolean) {
        // This is recorded before the token request, so it is set even if the attempt fails below.
        connectingServer = info
        val token = getVpnToken(0)
        // A negative token means getVpnToken failed and has already reset the view or tile, so
        // only the log remains.
        if (token < 0L) {
            if (isSmartConnectEnabled()) {
                connectingServer = null
            }
            VPNLogger.logError("onVPNConnectFail vpnToken < 0", "vpnConnect")
            return
        }
        GlobalData.cityName = info.vpnCity.name
        // This checkpoint catches a stop made while the token was being fetched.
        if (manualDisconnect) {
            manualDisconnect = false
            if (isSmartConnectEnabled()) {
                connectingServer = null
            }
            withContext(Dispatchers.Main) {
                resetState()
            }
            VPNLogger.logError("onVPNConnectFail manual", "vpnConnect")
            return
        }
        val server = info.vpnServer
        // prepareConnect passes false because it has already probed the server and set
        // selectedPort. A direct caller passing true gets a probe here, and a failed probe resets
        // and stops the attempt.
        if (userCheck) {
            if (!checkServerConnect(server, true)) {
                if (isSmartConnectEnabled()) {
                    connectingServer = null
                }
                withContext(Dispatchers.Main) {
                    resetState()
                }
                return
            }
        }
        val port = server.selectedPort
        GlobalData.connectReport.serverIp = server.ip
        GlobalData.connectReport.serverPort = port
        VPNLogger.logInfo(
            "VPNConnectHelper",
            arrayOf("start connect server: ${server.ip}:$port/${VpnPrefs.instance.getVpnType()}"),
            true
        )
        // These keys hand the chosen country, city, server, port and notification content to the
        // VPN side that VpnEnableLambda starts.
        val prefs = VpnPrefs.instance
        prefs.putString("vpn_country", info.vpnCountry.name)
        prefs.putInt("vpn_group_id", info.vpnCountry.groupId)
        prefs.putString("vpn_city", info.vpnCity.name)
        prefs.putInt("country_id", info.vpnCountry.countryId)
        prefs.putInt("city_id", info.vpnCity.cityId)
        prefs.putString("server_address", server.ip)
        prefs.putInt("server_port", port)
        prefs.putString("vpn_session", server.city)
        prefs.putInt("vpn_showType", server.type)
        // An empty DNS string is dropped, so a server with no DNS stores an empty set rather than
        // a set holding "".
        prefs.putStringSet("tun_dns", setOf(server.dns).filter { it.isNotEmpty() }.toSet())
        VpnPrefs.token = token
        // Split tunneling set within the last day stays enabled
        val splitTunnelingTime = SettingsPrefs.instance.getLong("split_tunneling", 0L)
        // 86400000 ms is 24 hours. Split tunneling set 2 hours ago stays on. A stored 0 means it
        // was never set, and then only a VIP user gets it.
        if (System.currentTimeMillis() - splitTunnelingTime <= 86400000L && splitTunnelingTime != 0L) {
            prefs.putBoolean("enable_package", true)
        } else {
            val userInfo = GlobalData.userInfo
            prefs.putBoolean("enable_package", userInfo != null && userInfo.isVip())
        }
        prefs.putString("configure_activity_name", WelcomeActivity::class.java.name)
        prefs.putString("permanent_notification_title", ContextProvider.mContext.getString(R.string.app_name))
        prefs.putString("permanent_notification_content", ContextProvider.mContext.getString(R.string.notification_vpn_running))
        prefs.putInt("permanent_notification_small_icon", R.mipmap.ic_launcher)
        // VpnEnableLambda, built with this helper, runs as the block on the main dispatcher, after
        // every preference above is written.
        withContext(Dispatchers.Main, VpnEnableLambda(this@VpnConnectHelper))
    }

    // ---------------------------------------------------------------
    // Token helpers
    // ---------------------------------------------------------------

    suspend fun getVpnToken(retryCount: Int): Long {
        // Only the cached token's id is returned; a token fetched from the API below is returned
        // but not stored here.
        val cached = GlobalData.vpnToken
        if (cached != null) {
            // A cached token is reused during the first 80% of its lifetime
            if (TimeUtil.now() < cached.createdAt + (cached.lifetime * 0.8f).toLong()) {
                Utils.log(LogManager.getInstance().tokenLogger, "connect getVPNToken from cache")
                return cached.id
            }
        }

        val user = GlobalData.userInfo
        // Without a logged-in user there is no auth token to send, so the state is reset and -1
        // signals failure to startVpnConnect.
        if (user == null) {
            withContext(Dispatchers.Main) {
                resetState()
            }
            return -1L
        }
        val result = ApiProvider.vpnApi.getVpnToken(user.token)
        if (result.isSuccess) {
            val vpnToken = result.data as DeviceInfo
            Utils.log(LogManager.getInstance().tokenLogger, "connect getVPNToken success")
            return vpnToken.id
        }
        // A first failure (retryCount 0) is retried once with retryCount 1. A second failure falls
        // through to the error handling.
        if (retryCount < 1) {
            return getVpnToken(retryCount + 1)
        }
        val errorType = result.errorType
        Utils.log(LogManager.getInstance().tokenLogger, "connect getVPNToken fail->$errorType,${result.errorMessage}")
        // Each of the three known errors resets the view or tile and returns -1. A bad token also
        // broadcasts ACTION_ON_BAD_TOKEN. Any other error also logs the connect_failed_token event
        // before the same reset.
        when (errorType) {
            "bad_token" -> {
                SyretorMessageManager.sendMessage("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
                withContext(Dispatchers.Main) {
                    resetState()
                }
                return -1L
            }
            "network_exception" -> {
                withContext(Dispatchers.Main) {
                    resetState()
                }
                return -1L
            }
            "region_restriction" -> {
                withContext(Dispatchers.Main) {
                    resetState()
                }
                return -1L
            }
        }
        AnalyticsEvents.logEvent("connect_failed_token", "type", "connect_failed_token")
        withContext(Dispatchers.Main) {
            resetState()
        }
        return -1L
    }

    // ---------------------------------------------------------------
    // State management (kind == 0 → main page, otherwise → tile)
    // ---------------------------------------------------------------

    fun resetState() {
        // On the main page the activity returns to its disconnected state. For the tile, only its
        // connecting flag is cleared.
        when (kind) {
            0 -> (owner as MainPresenter).runOnView { (it as MainActivityNew).resetToDisconnected() }
            else -> (owner as VpnTileService).connecting = false
        }
    }

    /**
     * Unlike resetState, the main page also gets the error type and message. For the tile the
     * effect is the same as resetState.
     */
    fun onError(errorType: String, errorMessage: String) {
        when (kind) {
            0 -> (owner as MainPresenter).runOnView { (it as MainActivityNew).onVpnConnectFailed(errorType, errorMessage) }
            else -> (owner as VpnTileService).connecting = false
        }
    }

    // ---------------------------------------------------------------
    // ServerLoad helper
    // ---------------------------------------------------------------

    /**
     * Requests the load of the given servers, fills their ports and returns them sorted by load.
     * Returns null when the request fails after one retry.
     */
    suspend fun getServerLoad(
        token: String,
        serverList: List<VpnServer>,
        retryCount: Int
    ): List<VpnServer>? {
        // Duplicate IPs are sent once. An empty list is reported as an error and never reaches the
        // API.
        val ips = serverList.map { it.ip }.toSet().toMutableList()
        if (ips.isEmpty()) {
            reportFailure("unknown_error", "ServerLoad: no ip")
            return null
        }

        val result = ApiProvider.vpnApi.getVpnServerLoad(token, ips)
        // As in getVpnToken, one retry is made. Only the second failure is reported, and the
        // analytics event is logged only in smart mode.
        if (!result.isSuccess) {
            if (retryCount < 1) {
                return getServerLoad(token, serverList, retryCount + 1)
            }
            if (isSmartConnectEnabled()) {
                AnalyticsEvents.logEvent("connect_failed_load", "type", "connect_failed_load")
            }
            val errorType = result.errorType
            when (errorType) {
                "bad_token" -> {
                    SyretorMessageManager.sendMessage("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
                    reportFailure("token_error", "ServerLoad: token error")
                    return null
                }
                "network_exception" -> {
                    reportFailure("network_exception", "ServerLoad: net error")
                    return null
                }
                "region_restriction" -> {
                    reportFailure("region_restriction", "ServerLoad: region restriction")
                    return null
                }
            }
            // Any other error type is reported as unknown_error with the raw type in the message.
            reportFailure("unknown_error", "ServerLoad: $errorType")
            return null
        }

        val serverLoad = result.data as ServerLoad
        val userInfo = GlobalData.userInfo
        // A changed server version updates the user's list URLs and broadcasts a reload of the VPN
        // list. This is done before the load entries are filtered.
        if (userInfo != null && userInfo.vpnServerVersion != serverLoad.serverVersionId) {
            userInfo.vpnServerVersion = serverLoad.serverVersionId
            userInfo.fileUrl = serverLoad.fileUrl
            userInfo.spareFileUrl = serverLoad.spareFileUrl
            SyretorMessageManager.sendMessage("com.syretor.android.message.event.ACTION_ON_RELOAD_VPN_LIST")
        }

        // Entries with a negative loadLevel are dropped. If none remain, the state is reset
        // without an error message and prepareConnect stops.
        val loadList = serverLoad.listLoadInfo.filterIsInstance<LoadInfo>().filter { it.loadLevel >= 0 }
        if (loadList.isEmpty()) {
            withContext(Dispatchers.Main) {
                resetState()
            }
            return null
        }

        for (server in serverList) {
            // Ports are cleared on every server, so a server missing from the load list ends with
            // no ports. checkConnectTypes then goes straight to that server's default ports.
            server.tmpPorts.clear()
            val loadInfo = loadList.firstOrNull { it.ip == server.ip }
            if (loadInfo != null) {
                // Ports arrive as generic numbers and are narrowed to Int.
                server.tmpPorts.addAll(loadInfo.ports.map { (it as Number).toInt() })
            }
        }

        VPNLogger.logInfo("ServerLoad", arrayOf("{" + serverList.joinToString { it.ip } + "}"), false)
        // The servers are ordered by ascending loadLevel. A server with no load entry is placed
        // after all others.
        return serverList.sortedWith(compareBy(nullsLast()) { server -> loadList.firstOrNull { it.ip == server.ip }?.loadLevel })
    }

    // ---------------------------------------------------------------
    // Server selection
    // ---------------------------------------------------------------

    /**
     * Selects up to 10 candidate servers, either from the target city or,
     * without one, from the smart location, the server pool and the ping ranges.
     */
    suspend fun selectOptimalServers(
        serverList: List<VpnCountry>,
        targetCity: VpnCity?
    ): List<VpnServer>? {
        VPNLogger.logInfo("vpn", arrayOf("select server: targetCity=$targetCity, serverList=${serverList.size}"), false)
        // A missing or non-positive smartLocationNumber falls back to SERVER_COUNT (30).
        val maxCount = GlobalData.config?.smartLocationNumber?.takeIf { it > 0 } ?: SERVER_COUNT

        var servers: List<VpnServer>
        // A chosen city skips smart locations and ping ranges. Its servers are only cut to the
        // maxCount lowest delays.
        if (targetCity != null) {
            servers = targetCity.serverList
            if (servers.size > maxCount) {
                servers = servers.sortedWith(compareBy { it.delayTime }).subList(0, maxCount)
            }
        } else {
            val userInfo = GlobalData.userInfo
            // A missing user counts as not free, so getSmartLocations receives true and no
            // showType filtering is applied.
            val freeUser = userInfo != null && !userInfo.isVip()
            val locations = ApiProvider.configApi().getSmartLocations(!freeUser)
            // Prefer a location listing an installed app, else the one without apps
            val location = locations.filter { it.packages.isNotEmpty() }
                .firstOrNull { item -> item.packages.any { Utils.isAppInstalled(ContextProvider.mContext, it) } }
                ?: locations.firstOrNull { it.packages.isEmpty() }

            val locationServers: List<VpnServer>? = if (location != null) {
                // Free users lose every country with showType "3" and every city for which
                // isShowTypeThree is true.
                if (freeUser) {
                    serverList.filter { location.groupIds.contains(it.groupId) }
                        .filter { it.showType != "3" }
                        .flatMap { it.cityList }
                        .filter { !it.isShowTypeThree() }
                        .flatMap { it.serverList }
                } else {
                    serverList.filter { location.groupIds.contains(it.groupId) }
                        .flatMap { it.cityList }
                        .flatMap { it.serverList }
                }
            } else {
                null
            }
            VPNLogger.logInfo(
                "vpn",
                arrayOf("select server by SmartLocation size -------->${locationServers?.size ?: 0}"),
                false
            )

            if (!locationServers.isNullOrEmpty()) {
                servers = locationServers
                if (servers.size > maxCount) {
                    servers = servers.sortedWith(compareBy { it.delayTime }).subList(0, maxCount)
                }
            } else {
                val pool = VpnServerManager.instance
                // The shared pool list is used as the lock while it is copied or sorted, so the
                // copy and the sort read one consistent list.
                servers = synchronized(pool.availableServers) {
                    if (pool.availableServers.size <= maxCount) {
                        pool.availableServers.toList()
                    } else {
                        pool.availableServers.sortedWith(compareBy { it.delayTime }).subList(0, maxCount)
                    }
                }
            }
            Utils.log(LogManager.getInstance().connectLogger, "select server by location size --------> ${servers.size}")

            // Keep the servers of the lowest ping range that has any
            val fast = servers.filter { it.delayTime in 1 until 400 }
            if (fast.isEmpty()) {
                val medium = servers.filter { it.delayTime in 400 until 600 }
                if (medium.isEmpty()) {
                    val slow = servers.filter { it.delayTime in 600 until 800 }
                    if (slow.isNotEmpty()) {
                        servers = slow
                    }
                } else {
                    servers = medium
                }
            } else {
                servers = fast
            }
            VPNLogger.logInfo("vpn", arrayOf("select server by ping size --------> ${servers.size}"), false)
        }

        VPNLogger.logInfo("vpn", arrayOf("optimal server size: ${servers.size}"), false)
        // A final cap of 10 applies on both paths. For example, 30 target-city servers become the
        // 10 with the lowest delayTime.
        if (servers.size > 10) {
            servers = servers.sortedWith(compareBy { it.delayTime }).subList(0, 10)
        }
        // An empty result reports a failure but is still returned. prepareConnect then stops
        // without reporting again.
        if (servers.isEmpty()) {
            reportFailure("unknown_error", "not found optimal server")
        }
        VPNLogger.logInfo("vpn", arrayOf("select server optimal 10 size --------> ${servers.size}"), false)
        return servers
    }

    // ---------------------------------------------------------------
    // reportFailure
    // ---------------------------------------------------------------

    suspend fun reportFailure(errorType: String, errorMessage: String) {
        // onError touches the activity or the tile, so it is moved to the main dispatcher.
        withContext(Dispatchers.Main) {
            onError(errorType, errorMessage)
        }
    }

    // ---------------------------------------------------------------
    // Full connection flow
    // ---------------------------------------------------------------

    /**
     * Selects the servers, loads them, checks which can connect and starts the connection
     * to the first reachable one. Without a matching city it retries once as smart connect.
     */
    suspend fun prepareConnect(
        targetCity: VpnCity?,
        retryCount: Int
    ) {
        // Network state, user and server list are checked first. On any failure a report is made
        // and nothing else runs, so manualDisconnect and the smart flag stay unchanged.
        if (!NetworkUtils.isNetworkAvailable()) {
            reportFailure("network_exception", "vpnConnectPrepare: net is not connected")
            return
        }
        val connectInfoList = GlobalData.serverList?.serverList
        val userInfo = GlobalData.userInfo
        if (userInfo == null || connectInfoList == null) {
            reportFailure("unknown_error", "vpnConnectPrepare: userInfo == null || serverList == null")
            return
        }

        manualDisconnect = false
        // Smart mode is recorded before selection, because selection and later failure reports
        // (for example, the load analytics event) read it.
        ConfigStore.instance.putBoolean("Connect_Type_Of_Smart", targetCity == null)
        connectStartTime = TimeUtil.now()
        val optimal = selectOptimalServers(connectInfoList, targetCity)
        if (optimal.isNullOrEmpty()) {
            return
        }
        val loadedServers = getServerLoad(userInfo.token, optimal, 0)
        if (loadedServers == null) {
            VPNLogger.logError("ServerLoad: no available server", "vpnConnect")
            return
        }
        if (manualDisconnect) {
            manualDisconnect = false
            withContext(Dispatchers.Main) {
                resetState()
            }
            VPNLogger.logError("onVPNConnectFail manual", "vpnConnect")
            return
        }
        var typeStored = false
        // Every server is probed one after another. userCheck stays true only until the first
        // success, so vpn_type comes from the first server that answers.
        for (server in loadedServers) {
            if (checkServerConnect(server, !typeStored)) typeStored = true
        }
        // Unreachable servers hold Int.MAX_VALUE and are excluded. A server that was never probed
        // successfully keeps its earlier delayTime.
        val reachable = loadedServers.filter { it.delayTime in 0 until Int.MAX_VALUE }
        if (reachable.isNotEmpty()) {
            if (manualDisconnect) {
                manualDisconnect = false
                withContext(Dispatchers.Main) {
                    resetState()
                }
                VPNLogger.logError("onVPNConnectFail manual", "vpnConnect")
                return
            }
            val server = reachable[0]
            // The server's country and city are looked up in the full list by id, and the connect
            // report needs both.
            val country = connectInfoList.firstOrNull { it.countryId == server.countryId }
            val city = country?.cityList?.firstOrNull { it.cityId == server.cityId }
            if (country != null && city != null) {
                GlobalData.connectReport.countryName = country.name
                GlobalData.connectReport.groupId = country.groupId.toString()
                GlobalData.connectReport.cityName = city.name
                GlobalData.connectReport.serverId = server.id.toString()
                VPNLogger.logInfo(
                    "vpn",
                    arrayOf("select server end ------ ${country.name}/${city.name}/ ip:${server.ip} ping:${server.delayTime}"),
                    false
                )
                // false skips a second probe because the selected port is already set.
                startVpnConnect(ConnectVpnInfo(country, city, server), false)
                return
            }
            // A reachable server with no matching country or city switches to smart mode.
            // retryCount 0 reruns the whole flow once with no city, and retryCount 1 gives up with
            // a reset.
            ConfigStore.instance.putBoolean("Connect_Type_Of_Smart", true)
            if (retryCount == 0) {
                prepareConnect(null, 1)
                return
            }
            withContext(Dispatchers.Main) {
                resetState()
            }
            return
        }
        // No reachable server resets the state, and then two public hosts are checked.
        withContext(Dispatchers.Main) {
            resetState()
        }
        VPNLogger.logInfo("onVPNConnectFail reList.isNullOrEmpty()", arrayOf("vpnConnect"), false)
        HostChecker.check("www.google.com")
        HostChecker.check("www.facebook.com")
    }

    // ---------------------------------------------------------------
    // Defaults / config
    // ---------------------------------------------------------------

    /** A stop the user asked for ([manualDisconnect]). */
    var userInitiated: Boolean
        get() = manualDisconnect
        set(value) { manualDisconnect = value }

    /** The server being connected or connected to ([connectingServer]). */
    var connectVpnInfo: ConnectVpnInfo?
        get() = connectingServer
        set(value) { connectingServer = value }

    /** The presenter (or tile) this helper reports to ([owner]). */
    val presenter: CoroutineScope get() = owner

    /**
     * Same as startVpnConnect, with the same userCheck meaning.
     */
    suspend fun connect(info: ConnectVpnInfo, userCheck: Boolean) = startVpnConnect(info, userCheck)

    /**
     * isReconnecting reads the same key and default as isSmartConnectEnabled, so it reports true
     * until a chosen-city attempt writes false.
     */
    companion object {
        // Default number of candidate servers when the config gives none
        private const val SERVER_COUNT = 30

        /** Whether the current connection is a smart one (no city chosen), as the connected screen shows it. */
        @JvmStatic
        fun isReconnecting(): Boolean = ConfigStore.instance.getBoolean("Connect_Type_Of_Smart", true)
    }
}
