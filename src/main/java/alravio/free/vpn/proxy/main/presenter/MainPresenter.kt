/*
 * Drives the main VPN screen by reacting to broadcast action strings in onReceive2, changing its
 * own flags and the shared connectState helper, and handing screen changes to the view through
 * BaseMessagePresenter.runWithPresenter with small numbered action objects. Slow work runs on
 * Dispatchers.IO: the startup login and list load, connect requests, reconnects and list reloads.
 * The flags isSwitching, pendingReconnect, isReloading and selectSource are set by one event or
 * call and read by a later one, so the connect, disconnect and connected handlers depend on the
 * order in which those events arrive. reportServiceInfo turns AppHelper.serviceInfo into a JSON
 * analytics event and then resets it, and onDestroy unregisters the listed action strings and
 * stops the shared connect timer.
 */
package alravio.free.vpn.proxy.main.presenter

import api.request.AppHelper
import api.request.ServiceLocator
import api.request.IdPayloadAction
import account.MessageAction
import analyticsdata.AnalyticsEvent
import analytics.mAnalyticsDatabase
import app.network.flushTask
import app.network.uploadTask
import app.coroutines2.SyncInfoCheckTask
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.d_2
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter
import androidx.core.content.IntentCompat
import app.server.RemoteConfigManager
import connect.ConnectTimer
import connect.ServiceReporter
import app.vpn.VPNLogger
import app.vpn.VpnController
import app.vpn.VpnPrefs
import androidx.core.os.BundleCompat
import com.syretor.android.framework.ContextProvider
import alravio.free.vpn.proxy.main.MainActivityNew
import app.data.AppUpdateInfo
import app.data.TimeUtil
import data.ServiceInfo
import app.data.VpnCity
import app.data.VpnServer
import app.account.ui.ActionDispatcher
import event.EventLogger
import alravio.free.vpn.proxy.base.analytics.test.AnalyticsDBManager
import alravio.free.vpn.proxy.base.vpn.VpnServiceHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogManager
import logging.Logger
import main.ConnectRequest
import app.coroutines2.VpnConnectHelper
import main.ConnectedAction
import main.DeferredFragmentAction
import app.coroutines2.MainStartupTask
import app.coroutines2.MainConnectCallback
import app.coroutines2.MainEventCallback
import main.MainPresenterRequestLambda
import main.ReconnectTask
import app.coroutines2.VpnConnectTask
import mainthread.MainThread
import org.json.JSONObject
import app.vpn.ui.PackageFlags
import prefs.AppPrefs
import refresh.AnalyticsRefresh
import app.network.AnalyticsEvents
import app.vpn2.VpnSelection
import app.vpn2.SelectionBase
import selection.SmartSelection
import app.config.ConfigStore
import app.base.BaseMessagePresenter
import util.Utils
import app.base.EventCallback

class MainPresenter : SyretorActivityBasePresenter<EventCallback>() {
    /**
     * Read only by ACTION_CLICK_CONNECT, where 0 starts a connect, 1 dispatches action 13, and any
     * other value does nothing.
     */
    var connectStatus: Int = 0
    /**
     * Set by ACTION_RECONNECT_VPN just before it disconnects; the next ACTION_VPN_DISCONNECTED
     * with requestCode 0, 2 or 3 clears it and reconnects to connectState.connectingServer instead
     * of reporting the disconnect.
     */
    var pendingReconnect: Boolean = false
    /**
     * While true, the disconnect handler skips onVpnDisconnected and the connected handler keeps
     * the stored vpn_connect_time; a connect failure or a connected event clears it.
     */
    var isSwitching: Boolean = false
    var pendingShow: Boolean = false
    var pendingLoad: Boolean = false
    /**
     * Once true, the package check in connect is not repeated for the life of this presenter.
     */
    var gameCheckDone: Boolean = false
    /**
     * Set by loginAndLoadVpnList and the companion loadVpnList; an untimed connected event that
     * finds it set counts the connection as not new and clears it.
     */
    var isReloading: Boolean = false
    /**
     * Set by ACTION_ON_RE_LOGIN_ACCOUNT; nothing in this class clears it.
     */
    var reLoginAccount: Boolean = false
    /**
     * Values 1 to 5 each choose the success event logged on ACTION_VPN_CONNECTED; -1, the value
     * set by the connect button, and any other value log nothing. The connected handler does not
     * reset it.
     */
    var selectSource: Int = -1
    /**
     * Shared with the background tasks, which receive this presenter: it holds connectingServer,
     * connectStartTime, manualDisconnect and the smart-connect setting that the handlers below
     * read and clear.
     */
    val connectState = VpnConnectHelper(this, 0)
    val serviceReporter = ServiceReporter()
    /**
     * Cleared on every call to connect, before the ConnectRequest is launched.
     */
    val requestInFlight = AtomicBoolean(false)

    /**
     * isReloading is written on the calling thread before the task starts, so it is already set
     * whenever a later connected event reads it; force is passed to MainStartupTask unchanged.
     */
    fun loginAndLoadVpnList(reload: Boolean = false, force: Boolean = false) {
        isReloading = reload
        launch(Dispatchers.IO) { MainStartupTask(reload, force, this@MainPresenter)() }
    }

    /**
     * With smart connect on, a null city asks for the smart choice; otherwise the city of the
     * chosen server is used, and no chosen server also gives null and the same smart path.
     */
    fun connectSelected() {
        if (connectState.isSmartConnectEnabled()) {
            connect(null)
        } else {
            connect(connectState.connectingServer?.vpnCity)
        }
    }

    /**
     * super.onReceive2 runs first; an action not listed below is ignored, and most branches only
     * forward a numbered action to the view.
     */
    override fun onReceive2(context: Context, intent: Intent) {
        super.onReceive2(context, intent)

        when (intent.action) {
            "com.syretor.android.message.event.ACTION_VPN_CONNECTING" -> {
                BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(3))
            }
            "com.syretor.android.message.event.ACTION_WEB_BILLING_PAGE_BACKz" -> {
                BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(15))
                // The request runs on IO alongside the view action, and nothing waits for it.
                launch(Dispatchers.IO, block = MainPresenterRequestLambda(2, null))
            }
            "com.syretor.android.message.event.ACTION_VPN_CONNECT_FAILURE" -> {
                isSwitching = false
                // API 34 and later use the typed IntentCompat getter; older versions read the
                // extra untyped, and the safe cast turns a value that is not an Exception into
                // null.
                val exception: Exception? = if (Build.VERSION.SDK_INT >= 34) {
                    IntentCompat.getSerializableExtra(intent, "exception", Exception::class.java)
                } else {
                    intent.getSerializableExtra("exception") as? Exception
                }
                // A missing exception or one with no message is logged and shown (MessageAction
                // type 5) as "unknown error".
                val message = exception?.message ?: "unknown error"
                Utils.log(LogManager.get().logger, "ON_VPN_CONNECT_FAIL--->reason=$message")
                BaseMessagePresenter.runWithPresenter(this, MessageAction(message, 5))
            }
            "com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE" -> {
                BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(9))
                // Only with a logged-in user is the stored string set emptied, split mode set to 1
                // and an analytics refresh started in a fresh scope that is not tied to this
                // presenter.
                if (AppHelper.user != null) {
                    AppPrefs.get().putStringSet(LinkedHashSet<String>())
                    AppPrefs.get().setSplitMode(1)
                    CoroutineScope(Dispatchers.IO).launch(block = AnalyticsRefresh(2, null))
                }
                // Smart connect is switched back on whether or not a user is present.
                ConfigStore.instance.putBoolean("Connect_Type_Of_Smart", true)
                // The list reloads unless the intent carries notNeedLoadVPN=true, using selectType
                // 3 and loadType 4, which loadVpnList logs as coming from notify_user_info_change.
                if (!intent.getBooleanExtra("notNeedLoadVPN", false)) {
                    loadVpnList(3, loadType = 4)
                }
            }
            "com.syretor.android.message.event.ACTION_ON_RE_LOGIN_ACCOUNT" -> {
                reLoginAccount = true
                // reload=true makes the next untimed connected event count as not new.
                loginAndLoadVpnList(true)
            }
            "com.syretor.android.message.event.ACTION_ON_RELOAD_VPN_LIST" -> loadVpnList(0, false, 2)
            "com.syretor.android.message.event.ACTION_VPN_DISCONNECTED" -> {
                val reason = intent.getStringExtra("reason")
                val requestCode = intent.getIntExtra("requestCode", 0)
                val bundle = intent.getBundleExtra("bundle")
                d_2.E(bundle, 0, 7)
                // requestCode 1 connects again at once from the bundle's "vpnItem": a VpnSelection
                // connects to its city, while a SmartSelection, any other type, a missing item or
                // a missing bundle all connect smart. This branch does not return, so the
                // isSwitching check below still runs.
                if (requestCode == 1) {
                    if (bundle != null) {
                        val item = BundleCompat.getParcelable(bundle, "vpnItem", SelectionBase::class.java)
                        when (item) {
                            null -> connect(null)
                            is SmartSelection -> connect(null)
                            is VpnSelection -> connect(item.city)
                            else -> connect(null)
                        }
                    } else {
                        connect(null)
                    }
                    BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(6))
                } else if (requestCode == 0 || requestCode == 2 || requestCode == 3) {
                    // The flag is cleared even when no server is recorded; in that case the code
                    // goes on to the token check as for a plain disconnect.
                    if (pendingReconnect) {
                        pendingReconnect = false
                        val selection = connectState.connectingServer
                        if (selection != null) {
                            launch(Dispatchers.IO, block = ReconnectTask(this, selection, null))
                            // Returning here skips the token handling and the view's disconnect
                            // callback, since the reconnect replaces them.
                            return
                        }
                    }
                    // A "token_error" reason empties the stored token, shows action 5 and returns
                    // before the view's disconnect callback.
                    if ("token_error" == reason) {
                        AppHelper.token = ""
                        BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(5))
                        return
                    }
                }
                // Reached for requestCode 1, for any code other than 0 to 3, and for 0, 2 and 3
                // when nothing above returned; during a server switch the view is not told.
                if (!isSwitching) {
                    val disconnectReason = reason!!
                    BaseMessagePresenter.runWithPresenter(this) { (it as MainActivityNew).onVpnDisconnected(requestCode, disconnectReason) }
                }
            }
            "com.syretor.android.message.event.ACTION_ON_CHECK_APP_UPDATE" -> {
                // Same API split as the exception extra above; a missing or mistyped appInfo shows
                // nothing.
                val appInfo: AppUpdateInfo? = if (Build.VERSION.SDK_INT >= 34) {
                    IntentCompat.getParcelableExtra(intent, "appInfo", AppUpdateInfo::class.java)
                } else {
                    intent.getParcelableExtra<Parcelable>("appInfo") as? AppUpdateInfo
                }
                if (appInfo != null) {
                    BaseMessagePresenter.runWithPresenter(this, MainConnectCallback(appInfo, 0))
                }
            }
            "com.syretor.android.message.event.ACTION_CLICK_SERVER_LIST_ITEM" -> {
                BaseMessagePresenter.runWithPresenter(this, ActionDispatcher(9, intent, this))
            }
            "com.syretor.android.message.event.ACTION_RESULT_PAGE_BACK" -> {
                BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(11))
            }
            "com.syretor.android.message.event.ACTION_VPN_CONNECTED" -> {
                // connect_count goes up on every connected event, switches included.
                AppPrefs.get().putLong(AppPrefs.get().getLong("connect_count", 0L) + 1L, "connect_count")
                when (selectSource) {
                    1 -> EventLogger.logEvent(AnalyticsEvents.tracker, "select_location_servers_connect_succ", "type",
                            "select_location_servers_connect_succ")
                    2 -> EventLogger.logEvent(AnalyticsEvents.tracker, "select_gaming_servers_connect_succ", "type",
                            "select_gaming_servers_connect_succ")
                    3 -> EventLogger.logEvent(AnalyticsEvents.tracker, "select_other_servers_connect_succ", "type",
                            "select_other_servers_connect_succ")
                    4 -> EventLogger.logEvent(AnalyticsEvents.tracker, "favorite_list_select_con_succ", "type",
                            "favorite_list_select_con_succ")
                    5 -> EventLogger.logEvent(AnalyticsEvents.tracker, "history_list_select_con_succ", "type",
                            "history_list_select_con_succ")
                }
                val now = TimeUtil.now()
                // During a switch the earlier connect time stays stored, so it keeps the start of
                // the session rather than of the new server.
                if (!isSwitching) {
                    AppPrefs.get().putLong(now, "vpn_connect_time")
                }
                var isNewConnect = true
                // A positive connectStartTime means this connect was timed. Integer division
                // truncates, so 8,500 ms gives 8 and connect_take_7s_10s, and 3,999 ms gives 3 and
                // connect_take_3s; a negative difference matches no range and lands in the
                // over-20s bucket.
                if (connectState.connectStartTime > 0L) {
                    // report how many seconds the connection took
                    val seconds = (TimeUtil.now() - connectState.connectStartTime) / 1000
                    if (seconds in 0L..3L) {
                        EventLogger.logEvent(AnalyticsEvents.tracker, "connect_take_3s", "type", "connect_take_3s")
                    } else if (seconds in 4L..6L) {
                        EventLogger.logEvent(AnalyticsEvents.tracker, "connect_take_4s_6s", "type", "connect_take_4s_6s")
                    } else if (seconds in 7L..10L) {
                        EventLogger.logEvent(AnalyticsEvents.tracker, "connect_take_7s_10s", "type", "connect_take_7s_10s")
                    } else if (seconds in 11L..15L) {
                        EventLogger.logEvent(AnalyticsEvents.tracker, "connect_take_11s_15s", "type", "connect_take_11s_15s")
                    } else if (seconds in 16L..20L) {
                        EventLogger.logEvent(AnalyticsEvents.tracker, "connect_take_16s_20s", "type", "connect_take_16s_20s")
                    } else {
                        EventLogger.logEvent(AnalyticsEvents.tracker, "connect_take_over_20s", "type", "connect_take_over_20s")
                    }
                    isNewConnect = false
                } else if (isReloading) {
                    isReloading = false
                    isNewConnect = false
                }
                // Reset before the early returns below so that a later connected event is not
                // timed from this start.
                connectState.connectStartTime = 0L
                isSwitching = false
                // A disconnect requested while connecting wins: the fresh connection is torn down,
                // the flag cleared, and no ConnectedAction is sent.
                if (connectState.manualDisconnect) {
                    connectState.manualDisconnect = false
                    VpnController.disconnect()
                    return
                }
                val selection = connectState.connectingServer
                // With no server recorded there is nothing to show as connected, so the tunnel is
                // dropped and action 4 shown.
                if (selection == null) {
                    VpnController.disconnect()
                    BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(4))
                    return
                }
                // isNewConnect is true only for a connect that was neither timed nor part of a
                // reload.
                BaseMessagePresenter.runWithPresenter(this, ConnectedAction(selection, connectState.isSmartConnectEnabled(), isNewConnect, 0))
            }
            "com.syretor.android.message.event.ACTION_ORDER_BINDING_REQUIRES_LOGIN" -> {
                val orderJson = intent.getStringExtra("orderJson")
                val fromType = intent.getIntExtra("from_type", -1)
                // orderJson may be null and is passed as it is; from_type defaults to -1.
                BaseMessagePresenter.runWithPresenter(this, IdPayloadAction(orderJson, fromType, 4))
            }
            "com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST" -> {
                // The chosen server is dropped and smart mode restored before the forced reload
                // login, so the new list is not matched against the old choice.
                connectState.connectingServer = null
                ConfigStore.instance.putBoolean("Connect_Type_Of_Smart", true)
                BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(16))
                loginAndLoadVpnList(true, true)
            }
            "com.syretor.android.message.event.ACTION_CLICK_SMART_ITEM" -> {
                BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(14))
            }
            "com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS" -> {
                // Unlike sign-out, bind success only resets the connection and the choice; it
                // starts no list load here.
                VpnController.disconnect()
                connectState.connectingServer = null
                ConfigStore.instance.putBoolean("Connect_Type_Of_Smart", true)
                BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(7))
            }
            "com.syretor.android.message.event.ACTION_NOTIFY_LOGIN_FAIL" -> {
                // loginType defaults to 3, and a missing errorType is sent as an empty string.
                val loginType = intent.getIntExtra("loginType", 3)
                val errorType = intent.getStringExtra("errorType")
                BaseMessagePresenter.runWithPresenter(this, IdPayloadAction(errorType ?: "", loginType, 2))
            }
            "com.syretor.android.message.event.ACTION_ON_BAD_TOKEN" -> {
                // The tunnel is dropped before the account is cleared, and the view then shows
                // action 8.
                AnalyticsEvents.track("login_token_failed")
                VpnController.disconnect()
                AppHelper.updateAccount(null)
                BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(8))
            }
            "com.syretor.android.message.event.ACTION_RECONNECT_VPN" -> {
                // The flag must be set before disconnecting so that the ACTION_VPN_DISCONNECTED
                // handler finds it and reconnects.
                pendingReconnect = true
                VpnController.disconnect()
            }
            "com.syretor.android.message.event.ACTION_CLICK_CONNECT" -> {
                // Status 0 clears selectSource, so a connect from the button logs no list-specific
                // success event; status 1 only forwards action 13, and 2 or 3 are ignored.
                when (connectStatus) {
                    0 -> {
                        selectSource = -1
                        connectSelected()
                        BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(12))
                    }
                    1 -> {
                        BaseMessagePresenter.runWithPresenter(this, DeferredFragmentAction(13))
                    }
                }
            }
        }
    }

    fun connect(city: VpnCity?) {
        if (AppPrefs.get().getLong("app_open_count", 0L) <= 1L) {
            if ((Utils.isAppInstalled(ContextProvider.mContext, "com.tencent.ig")
                        || Utils.isAppInstalled(ContextProvider.mContext, "com.tencent.iglite")) && !gameCheckDone) {
                gameCheckDone = true
                if (city != null) {
                    city.name.contains("PUBG")
                }
            }
        }
        // The in-flight flag is cleared before ConnectRequest is launched on IO with the city,
        // where null means a smart choice.
        requestInFlight.set(false)
        launch(Dispatchers.IO, block = ConnectRequest(this, city, null))
    }

    /**
     * Returns null unless the VPN service is running and a user and a cached server list exist. It
     * then follows the stored group id to a group, the stored city name to a city, and finally a
     * server matching the stored address, session and showType.
     */
    suspend fun findSelectedServer(): VpnServer? {
        if (!VpnServiceHelper.isVpnServiceRunning()) return null
        val user = AppHelper.user ?: return null
        val serverData = AppHelper.vpnServerCache ?: return null
        val serverList = serverData.serverList

        val groupId = VpnPrefs.instance.getInt("vpn_group_id", 0)
        // The default group id is 0; with duplicate ids the first match is taken.
        val group = serverList.firstOrNull { it.groupId == groupId } ?: return null
        // A group whose showType is "3" yields null unless user.isExpiredVip() is true; the city
        // check below applies the same rule through isShowTypeThree.
        if (group.showType == "3" && !user.isExpiredVip()) return null

        val cityName = VpnPrefs.instance.getString("vpn_city", "")
        val city = group.cityList.firstOrNull { it.name == cityName } ?: return null
        if (city.isShowTypeThree() && !user.isExpiredVip()) return null

        val serverAddress = VpnPrefs.instance.getServerAddress()
        val session = VpnPrefs.instance.getString("vpn_session", "")
        val showType = VpnPrefs.instance.getInt("vpn_showType", 0)

        // All three must match, and a server's city field is compared with the stored vpn_session
        // value, not with the city name.
        return city.serverList.firstOrNull {
            it.ip == serverAddress && it.city == session && it.type == showType
        }
    }

    /**
     * loadType only chooses one of the debug lines for 1 to 6, and any other value logs nothing;
     * useDefaultLoader and selectType go to VpnConnectTask unchanged.
     */
    fun loadVpnList(selectType: Int = 0, useDefaultLoader: Boolean = true, loadType: Int) {
        when (loadType) {
            1 -> VPNLogger.logDebug("loadVPN", arrayOf("loadVpnServerList from retry"), false)
            2 -> VPNLogger.logDebug("loadVPN", arrayOf("loadVpnServerList from reload vpn "), false)
            3 -> VPNLogger.logDebug("loadVPN", arrayOf("loadVpnServerList from on bind success"), false)
            4 -> VPNLogger.logDebug("loadVPN", arrayOf("loadVpnServerList from notify_user_info_change"), false)
            5 -> VPNLogger.logDebug("loadVPN", arrayOf("loadVpnServerList from loginAndLoadVPNServerList"), false)
            6 -> VPNLogger.logDebug("loadVPN", arrayOf("loadVpnServerList from loadVPNServerList badToken"), false)
        }
        launch(Dispatchers.IO) { VpnConnectTask(this@MainPresenter, useDefaultLoader, selectType)() }
    }

    /**
     * Does nothing unless AppHelper.networkInfo is set and the remote setting whether_service_log
     * is 1.
     */
    fun reportServiceInfo(status: Int) {
        if (AppHelper.networkInfo != null) {
            ServiceLocator.get() as RemoteConfigManager
            if (ConfigStore.instance.getInt("whether_service_log", 0) == 1) {
                val context = ContextProvider.mContext
                // Any failure in the package lookup, or a null versionName, gives "unknown"; API
                // 33 and later use the flags overload of getPackageInfo.
                val versionName: String = runCatching {
                    val packageName = context.packageName
                    val packageManager = context.packageManager
                    val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                        packageManager.getPackageInfo(packageName, PackageFlags.none())
                    } else {
                        packageManager.getPackageInfo(packageName, 0)
                    }
                    packageInfo.versionName ?: "unknown"
                }.getOrDefault("unknown")
                AppHelper.serviceInfo.version = versionName
                AppHelper.serviceInfo.localIp = AppHelper.networkInfo!!.localIp
                AppHelper.serviceInfo.countryCode = AppHelper.networkInfo!!.countryCode
                AppHelper.serviceInfo.city = AppHelper.networkInfo!!.city
                // map the stored category to the code sent in the report
                AppHelper.serviceInfo.category = when (AppPrefs.get().getInt("select_category", 0)) {
                    2 -> 3
                    3 -> 2
                    4 -> 1
                    5 -> 4
                    else -> 0
                }
                AppHelper.serviceInfo.status = status
                val json = JSONObject()
                json.put("version", AppHelper.serviceInfo.version)
                json.put("local_ip", AppHelper.serviceInfo.localIp)
                // The server ip, port, country and city names and ids are not set in this method;
                // whatever earlier code put into serviceInfo is sent.
                json.put("ser_ip", AppHelper.serviceInfo.serverIp)
                json.put("ser_port", AppHelper.serviceInfo.serverPort)
                json.put("country_code", AppHelper.serviceInfo.countryCode)
                json.put("city", AppHelper.serviceInfo.city)
                json.put("category", AppHelper.serviceInfo.category)
                json.put("country_name", AppHelper.serviceInfo.countryName)
                json.put("country_id", AppHelper.serviceInfo.countryId)
                json.put("city_name", AppHelper.serviceInfo.cityName)
                json.put("city_id", AppHelper.serviceInfo.cityId)
                json.put("status", AppHelper.serviceInfo.status)

                val tracker = AnalyticsEvents.tracker
                val params = json.toString()
                val database = tracker.mAnalyticsDatabase
                val event = AnalyticsEvent()
                event.eventName = "service_list_info"
                event.params = params
                // The insert runs in a database transaction while holding the database's monitor;
                // any exception is reported and swallowed, so the upload below is still scheduled.
                synchronized(database) {
                    try {
                        database.runInTransaction(ActionDispatcher(5, event, database)) as Boolean
                    } catch (e: Exception) {
                        LogManager.report(e)
                    }
                }
                val handler = MainThread.handler
                // Removing the pending flush and upload and posting the upload again 2000 ms later
                // means reports arriving within two seconds of each other push the upload back
                // rather than each starting one.
                handler.removeCallbacks(tracker.flushTask, null)
                handler.removeCallbacks(tracker.uploadTask, null)
                handler.postDelayed(tracker.uploadTask, 2000L)
                // In debug mode the event name is also stored in the test database and the JSON is
                // logged.
                if (tracker.debugMode) {
                    AnalyticsDBManager.instance.eventDao().addEvent("service_list_info")
                    Utils.log(LogManager.get().logger, "service_list_info : $params")
                }
                // The shared object is replaced after each report, so the next report starts from
                // a fresh ServiceInfo and sends only what has been set on it since.
                AppHelper.serviceInfo = ServiceInfo()
            }
        }
    }

    /**
     * The connect timer is a shared instance; a null timer is allowed, and the field is cleared so
     * that the timer is not cancelled twice.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_CONNECTING")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_CONNECTED")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_CONNECT_FAILURE")
        unregisterAction("com.syretor.android.message.event.ACTION_VPN_DISCONNECTED")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_SIGN_OUT_RELOAD_VPN_LIST")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_RE_LOGIN_ACCOUNT")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_BAD_TOKEN")
        unregisterAction("com.syretor.android.message.event.ACTION_RECONNECT_VPN")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_RELOAD_VPN_LIST")
        unregisterAction("com.syretor.android.message.event.ACTION_ON_BIND_SUCCESS")
        unregisterAction("com.syretor.android.message.event.ACTION_NOTIFY_USER_INFO_CHANGE")
        unregisterAction("com.syretor.android.message.event.ACTION_NOTIFY_LOGIN_FAIL")
        unregisterAction("com.syretor.android.message.event.ACTION_RESULT_PAGE_BACK")
        unregisterAction("com.syretor.android.message.event.ACTION_CLICK_CONNECT")
        unregisterAction("com.syretor.android.message.event.ACTION_CLICK_SERVER_LIST_ITEM")
        unregisterAction("com.syretor.android.message.event.ACTION_CLICK_SMART_ITEM")
        unregisterAction("com.syretor.android.message.event.ACTION_ORDER_BINDING_REQUIRES_LOGIN")
        unregisterAction("com.syretor.android.message.event.ACTION_WEB_BILLING_PAGE_BACKz")
        val connectTimer = ConnectTimer.instance
        val timer = connectTimer.timer
        timer?.cancel()
        connectTimer.timer = null
    }

    /** The state the main screen shows (0 disconnected, 1 connected, 2 connecting, 3 disconnecting); the connect button reads it as connectStatus. */
    var connectMode: Int
        get() = connectStatus
        set(value) { connectStatus = value }

    /** Set when the user changes server: the disconnect that follows is part of the switch. */
    var connectFailed: Boolean
        get() = isSwitching
        set(value) { isSwitching = value }

    /** The list a connect was started from, which the connected event logs. */
    var connectSource: Int
        get() = selectSource
        set(value) { selectSource = value }

    /** When set, the next restore of the last server after a list load is skipped once. */
    var skipNextConnect: Boolean = false

    /** Set once the main screen's message was found (LoginCheckLambda looks it up only until then). */
    var reLoginRequired: Boolean = false

    /** Set once a popup promotion matched at start (MainStartupTask checks it only until then). */
    var promoteChecked: Boolean = false

    /**
     * Alias of connectState for callers outside this class.
     */
    val connectHelper: VpnConnectHelper get() = connectState

    /**
     * Always asks for a smart connect, whatever city is chosen.
     */
    fun connect() = connect(null)

    /** The main screen's first load, once its pager is laid out: the user is logged in, then the server list loads. */
    fun loadData() = loginAndLoadVpnList()

    /** A start with a cached user loads the server list at once. */
    fun startupConnect(selectType: Int, loadType: Int) = loadVpnList(selectType, loadType = loadType)

    /** Connects again as the connect button does (smart, or the chosen city). */
    fun connectCurrent() = connectSelected()

    /**
     * Goes straight to the controller without setting pendingReconnect or isSwitching, so the
     * disconnect event is handled as an ordinary one.
     */
    fun disconnect() = VpnController.disconnect()

    /** Logs in and loads the server list again; a retry logs in anew ([loginAndLoadVpnList]'s reload). */
    fun syncUser(isRetry: Boolean = false) = loginAndLoadVpnList(isRetry)

    /** Reloads the server list after it failed to load. */
    fun refreshServices() = loadVpnList(0, true, 1)

    /**
     * Starts the check on IO and returns at once.
     */
    fun checkSyncInfo() {
        launch(Dispatchers.IO) { SyncInfoCheckTask(this@MainPresenter)() }
    }

    /** The server the running VPN was started on, while it still stands in the loaded list. */
    suspend fun getLastServer(): VpnServer? = findSelectedServer()

    /**
     * Lambda form of runWithPresenter for callers outside this class.
     */
    fun runOnView(action: (app.base.PresenterView) -> Any?) = BaseMessagePresenter.runWithPresenter(this, action)

    companion object {
        /** The main screen's list reload after a disconnect made to reconnect; [reload] as in [loginAndLoadVpnList]. */
        @JvmStatic
        fun loadVpnList(presenter: MainPresenter, reload: Boolean, showError: Boolean, loadType: Int) {
            // isReloading is set before the load so that the connected event that follows the
            // reconnect reads it.
            presenter.isReloading = reload
            presenter.loadVpnList(0, showError, loadType)
        }
    }
}
