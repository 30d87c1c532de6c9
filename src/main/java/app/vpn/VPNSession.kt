/*
 * Runs one VPN tunnel from start to stop. connect switches the state from IDLE to CONNECTING under
 * a lock on the session, builds the Android tun interface from VpnPrefs, then calls setup. setup
 * creates a native tunnel handle and loads firewall rules from the database daos, the cached
 * server list and the SOCKS proxy setting, and connect then makes the native connect call. loop
 * hands the tun descriptor to the native run call. disconnect closes the descriptor, stops the
 * handle, unregisters the token listener and returns the state to IDLE, so the handle, descriptor
 * and state are shared by every call.
 */
package app.vpn

import android.app.PendingIntent
import android.content.pm.PackageManager
import android.os.ParcelFileDescriptor
import android.system.OsConstants
import com.syretor.android.framework.message.SyretorMessageManager
import api.request.AppHelper
import app.data.VpnServer
import core.AppComponent
import alravio.free.vpn.proxy.base.vpn.AlraVioService
import alravio.free.vpn.proxy.base.vpn.VPNNative
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Mutex
import prefs.SharedPrefs
import kotlin.coroutines.CoroutineContext

/**
 * The session is also a CoroutineScope backed by MainScope, so coroutines launched on it use the
 * main dispatcher and all end together when disconnect calls cancel.
 */
class VPNSession(
    private val vpnService: AlraVioService,
) : CoroutineScope {
    /**
     * setup sets this to zero each time it runs; no other code here changes it.
     */
    var retryCount: Int = 0

    /**
     * Volatile so a read on another thread, such as the one blocked in loop, sees the latest
     * state; connect makes its IDLE check and CONNECTING switch while holding the session lock.
     */
    @Volatile
    var state = SessionState.IDLE
        private set


    /**
     * Once disconnect cancels this scope, any coroutine launched on the session is cancelled at
     * once.
     */
    private val mainScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * Offered to callers for ordering connect and disconnect; none of the methods here lock either
     * mutex.
     */
    val connectJob = Mutex()
    val disconnectJob = Mutex()

    /**
     * Native tunnel handle, where 0 means none. setup stores the value returned by
     * VPNNative.create, and disconnect stops the handle and resets it to 0.
     */
    var tunnelHandle: Long = 0L
        private set
    /**
     * The same protector instance is passed to VPNNative.create and later to VPNNative.stop.
     */
    private val tunProtector = VPNTunProtector(vpnService)

    /**
     * Passed to VPNNative.create together with this session.
     */
    private val vpnCallbacks = VPNCallbacks(this)
    /**
     * Registered only after a successful connect. Each token update event pushes the stored
     * VpnPrefs.lastUpdate to the current handle.
     */
    private val tokenUpdateReceiver = Receiver { _ ->
        VPNNative.setVPNToken(tunnelHandle, VpnPrefs.lastUpdate)
    }

    /**
     * Holds the shared placeholder until connect stores the established tun; disconnect compares
     * against the placeholder to decide whether there is anything to close.
     */
    private var tunDescriptor: ParcelFileDescriptor =
        emptyDescriptor

    /**
     * Reads the server address, port and type from VpnPrefs, with 0 as the default port and type.
     * It creates the native tunnel, then adds rules in this order: type 1 IP rules, every cached
     * server IP with rule 2, the SOCKS proxy IP with rule 2, type 2 port rules, HTTP and HTTPS
     * hosts, and type 1 P2P keywords.
     */
    suspend fun setup() {
        val serverAddress = VpnPrefs.getServerAddress()
        val serverPort = VpnPrefs.getInt("server_port", 0)
        val vpnType = VpnPrefs.getInt("vpn_type", 0)
        Log.i("VPNSession", "setup: $serverAddress:$serverPort/$vpnType", save = false)

        retryCount = 0
        val handle = VPNNative.create(
            serverAddress,
            serverPort,
            vpnType,
            tunProtector,
            vpnCallbacks
        )

        // 返回 0..10 表示创建失败
        if (handle in 0..10) {
            // A handle such as 7 counts as a failure code, so tunnelHandle keeps its old value and
            // no rules are added.
            throw IllegalStateException("vpn create fail: $handle")
        }
        tunnelHandle = handle
        // The token is pushed once, right after create and before any rule; tokenUpdateReceiver
        // pushes it again on each later update.
        VPNNative.setVPNToken(handle, VpnPrefs.lastUpdate)



        //将rule2添加到规则里面
        AppComponent.getInstance().webIpDao().getAll().forEach {
            if (it.type == 1) {
                // Only the first IP of each entry is sent, and an entry with an empty ips list
                // throws here, which ends setup.
                VPNNative.firewallAddIP(handle, it.ips[0].toString(), it.rule)
            }
        }

        // The cached config is flattened from countries to cities to servers. For example, 2
        // countries with 3 cities of 4 servers each give 24 calls. With no cached config, no
        // server IPs are added.
        val config = AppHelper.vpnServerCache
        if (config != null) {
            val servers: List<VpnServer> =
                config.serverList
                    .asSequence()
                    .map { it.cityList }
                    .flatten()
                    .map { it.serverList }
                    .flatten()
                    .toList()
            servers.forEach {
                VPNNative.firewallAddIP(
                    handle,
                    it.ip,
                    2
                )
            }
        }

        // The proxy IP is added only when the flag is on and the stored string is not empty.
        if (SharedPrefs.prefs.getBoolean(
                "socks_proxy_enabled",
                false
            )
        ) {
            SharedPrefs.prefs.getString(
                "socks_proxy_ip",
                ""
            )?.takeIf { it.isNotEmpty() }?.also {
                VPNNative.firewallAddIP(handle, it, 2)
            }
        }

        //添加端口规则
        AppComponent.getInstance().portIpRuleDao().getAll().forEach {
            if (it.type == 2) {
                // The duration is converted to Int for the native call.
                VPNNative.firewallAddPort(handle, it.port, it.limit, it.duration.toInt())

            }
        }

        //添加 HTTP/HTTPS 主机规则
        AppComponent.getInstance().httpListDao().getAll().forEach {
            // Entries with a type other than 1 or 2 are skipped.
            val type = it.type
            val host = it.host
            if (type == 1) { //http
                VPNNative.firewallAddHttp(handle, host)
            } else if (type == 2) { //https
                VPNNative.firewallAddHttps(handle, host)
            }
        }

        //添加 P2P 封堵
        AppComponent.getInstance().p2pFilterDao().getAll().forEach {
            val type = it.type
            val host = it.keyword
            // Only type 1 keywords are added.
            if (type == 1) {
                VPNNative.firewallAddBT(handle, host)

            }
        }

    }

    /**
     * Returns at once unless the state is IDLE, so a second connect does nothing. An exception
     * from the tun build, from setup or from the native connect is logged and rethrown. The state
     * then stays CONNECTING, and disconnect can still release whatever was created.
     */
    suspend fun connect(intent: PendingIntent) {
        Log.i("VPNSession", "setup:VPN connecting...", save = false)
        synchronized(this@VPNSession) {
            if (state != SessionState.IDLE) {
                return
            }

            state = SessionState.CONNECTING
        }

        // If setupTun throws, tunDescriptor keeps the placeholder, so disconnect has nothing to
        // close.
        tunDescriptor = try {
            setupTun(intent)
        } catch (e: Exception) {
            Log.e("VPNSession", "setup:tun setup fail.", e.stackTraceToString())
            throw e
        }

        try {
            setup()

            Log.i(
                "VPNSession",
                "setup:server: ${VpnPrefs.getString("vpn_country", "")}:${
                    VpnPrefs.getString("vpn_city", "")
                }:${VpnPrefs.getServerAddress()}:${
                    VpnPrefs.getInt(
                        "server_port",
                        0
                    )
                }:${VpnPrefs.getInt("vpn_type", 0)}",
                save = true
            )
            // The place the disconnect notification names: the city the connect stored.
            AppHelper.region = VpnPrefs.getString("vpn_city", "")

            // The server values are read again from VpnPrefs, not taken from setup. The returned
            // value is only logged, as ping.
            val ping = VPNNative.connect(
                VpnPrefs.getServerAddress(),
                VpnPrefs.getInt(
                    "server_port",
                    0
                ),
                VpnPrefs.getInt("vpn_type", 0)
            )
            // CONNECTED is set only after the native connect returns; tunValid checks the
            // descriptor only in this state.
            state = SessionState.CONNECTED
            // Registered once for each successful connect; disconnect unregisters the same
            // receiver.
            SyretorMessageManager.addListener(
                "com.syretor.android.message.event.ACTION_VPN_TOKEN_UPDATE_SUCCESS",
                tokenUpdateReceiver
            )
            Log.i("VPNSession", "VPN connect success!------>ping=$ping", save = true)
        } catch (e: Exception) {
            Log.e("VPNSession", "VPN initialize failure", e.stackTraceToString())
            throw e
        }
    }

    /**
     * Builds the tun from VpnPrefs: addresses and routes stored as address/prefix, DNS servers,
     * the IPv4 family, per-app filtering, the session name, the configure intent and an MTU of
     * 1400.
     */
    private suspend fun setupTun(intent: PendingIntent): ParcelFileDescriptor {
        val builder = vpnService.Builder()
        VpnPrefs.getStringSet(
            "tun_address",
            setOf("10.0.0.222/32")
        )
            .filter { it.isNotEmpty() }
            .forEach { address ->
                try {
                    address.trim().split(Regex("/"), 2)
                        .map { it.trim() }
                        .also {
                            builder.addAddress(it[0], it[1].toInt())
                            Log.d("VPNSession", "setupTun:addAddress: $address", save = true)
                        }
                } catch (e: Exception) {
                    Log.w("VPNSession", "setupTun:addAddress: $address", e.stackTraceToString())
                }
            }

        VpnPrefs.getStringSet(
            "tun_route",
            setOf("0.0.0.0/0")
        )
            .filter { it.isNotEmpty() }
            .forEach { route ->
                try {
                    route.trim().split(Regex("/"), 2)
                        .map { it.trim() }
                        .also {
                            builder.addRoute(it[0], it[1].toInt())
                            Log.d("VPNSession", "setupTun:addRoute: $route", save = true)
                        }
                } catch (e: Exception) {
                    Log.w("VPNSession", "setupTun:addRoute: $route", e.stackTraceToString())
                }
            }

        // There is no DNS default. An IllegalArgumentException skips that server, but any other
        // exception leaves setupTun.
        VpnPrefs
            .getStringSet("tun_dns", emptySet())
            .filter { it.isNotEmpty() }
            .forEach {
                try {
                    builder.addDnsServer(it.trim())
                    Log.d("VPNSession", "setupTun:addDnsServer: $it", save = true)
                } catch (e: IllegalArgumentException) {
                    Log.w("VPNSession", "setupTun:addDnsServer: $it", e.stackTraceToString())
                }
            }
        builder.allowFamily(OsConstants.AF_INET)
        Log.d("VPNSession", "setupTun:allowFamily: AF_INET", save = true)

        // Filtering applies only when the package list is not empty and enable_package is true. If
        // isAllowed is true, it becomes an allow list that always includes this app; otherwise it
        // becomes a deny list that never includes this app.
        VpnPrefs.getStringSet(
            "package_names",
            emptySet()
        )
            .toMutableSet().let { pkgs ->
                if (pkgs.isNotEmpty()) {
                    if (VpnPrefs.getBoolean(
                            "enable_package",
                            false
                        )
                    ) {
                        if (VpnPrefs.isAllowed()) {
                            val appPkgName = vpnService.packageName
                            if (!pkgs.contains(appPkgName)) {
                                pkgs.add(appPkgName)
                            }

                            pkgs.forEach {
                                try {
                                    // A package that is not installed is logged and skipped.
                                    builder.addAllowedApplication(it)
                                    Log.d("VPNSession", "setupTun:addAllowedApplication: $it", save = true)
                                } catch (e: PackageManager.NameNotFoundException) {
                                    Log.w("VPNSession", "$it: Package not available: ${e.message}")
                                }
                            }
                        } else {
                            val appPkgName = vpnService.packageName
                            if (pkgs.contains(appPkgName)) {
                                pkgs.remove(appPkgName)
                            }

                            pkgs.forEach {
                                try {
                                    builder.addDisallowedApplication(it)
                                    Log.d("VPNSession", "setupTun:addDisallowedApplication: $it", save = true)
                                } catch (e: PackageManager.NameNotFoundException) {
                                    Log.w("VPNSession", "$it: Package not available: ${e.message}")
                                }
                            }
                        }
                    }
                }
            }

        // The session name defaults to the empty string.
        val session = VpnPrefs.getString("vpn_session", "")
        builder.setSession(session)
        Log.d("VPNSession", "setupTun:setSession: $session", save = true)

        builder.setConfigureIntent(intent)
        Log.d("VPNSession", "setupTun:setConfigureIntent", save = true)

        builder.setMtu(1400)
        Log.d("VPNSession", "setupTun:setMtu:1400", save = true)

        // establish returns null when the app has not been granted VPN permission, and that case
        // is thrown as an IllegalStateException.
        return (builder.establish() ?: throw IllegalStateException("the application is not prepared."))
    }


    /**
     * Cleans up only from CONNECTING or CONNECTED, in this order: close the tun, stop the native
     * handle, unregister the receiver, then return to IDLE. The scope is cancelled in every case.
     */
    fun disconnect() {
        if (state == SessionState.CONNECTING || state == SessionState.CONNECTED) {
            state = SessionState.DISCONNECTING
            // A failure to close is ignored so the native stop still runs.
            if (tunDescriptor != emptyDescriptor) {
                try {
                    tunDescriptor.close()
                } catch (_: Throwable) {
                }
                tunDescriptor = emptyDescriptor
            }

            // The check and the reset happen under the session lock, so a later call sees 0 and
            // skips stop.
            synchronized(this) {
                if (tunnelHandle != 0L) {
                    VPNNative.stop(tunnelHandle, tunProtector)
                    tunnelHandle = 0L
                }
            }

            SyretorMessageManager.unregister(
                "com.syretor.android.message.event.ACTION_VPN_TOKEN_UPDATE_SUCCESS",
                tokenUpdateReceiver
            )

            state = SessionState.IDLE
            Log.d("VPNSession", "cleanup end", save = false)
        }
        try {
            // Any exception thrown by cancel is ignored.
            cancel()
        } catch (_: Exception) {
        }
    }

    /** A connected session's tun descriptor is open. */
    fun tunValid(): Boolean = state != SessionState.CONNECTED || tunDescriptor.fileDescriptor?.valid() == true

    /** Hands the tun descriptor to the native tunnel; blocks until the tunnel stops. */
    fun loop() {
        // Needs a successful connect first, so that tunnelHandle and tunDescriptor are set. The
        // returned code is only logged.
        val code = VPNNative.run(tunnelHandle, tunDescriptor.fd)
        Log.i("VPNSession", "tunnel loop end: $code", save = true)
    }

    /** Native error 1: the server refused the tunnel, so the token is checked and renewed if it is stale. */
    suspend fun onNativeError(code: Int) = TokenExpiryCheck(this, code).run()

    /**
     * Each startVpn call creates a new VpnController.
     */
    companion object {
        suspend fun startVpn(service: AlraVioService, pendingIntent: PendingIntent) =
            VpnController().startVpn(service, pendingIntent)

        // 占位描述符，表示 tun 尚未建立
        val emptyDescriptor = ParcelFileDescriptor(null as ParcelFileDescriptor?)
    }
}
