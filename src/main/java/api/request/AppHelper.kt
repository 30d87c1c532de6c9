package api.request

import app.data.DeviceInfo
import app.data.EventBus
import app.data.IpInfo
import app.data.SyncInfo
import app.data.SpeedServerCache
import app.data.UserInfo
import app.data.VPNServerCache
import app.location.db.AppConfig
import android.util.Log
import alravio.free.vpn.proxy.base.BaseApplication
import android.content.Context
import com.syretor.android.framework.ContextProvider
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds process-wide state shared by every caller; fields are plain vars with no synchronization.
 */
object AppHelper {

    var language : String? = null

    var app: BaseApplication? = null

    @Throws(JSONException::class)
    fun parseLanguage(jsonObject: JSONObject, key: String, targetLan: String): String {
        // get throws JSONException when the key is absent, so a missing field fails the call
        // rather than falling back.
        val o = jsonObject.get(key)
        if (o is JSONObject) {
            // Fallback order: the requested language, then "en", then the first key present, then
            // an empty string for an empty object.
            return if (o.has(targetLan)) {
                o.getString(targetLan)
            } else if (o.has("en")) {
                o.getString("en")
            } else if (o.keys().hasNext()) {
                o.getString(o.keys().next())
            } else {
                ""
            }
        } else {
            logError("parseLanguage", "the key($key) field is not a JSONObject($jsonObject)")
            // A non-object value yields the requested language code itself, not a translation.
            return targetLan
        }
    }

    /** [parseLanguage] on this object, in the form the parsers call it. */
    @JvmName("parseLanguageOf")
    fun JSONObject.parseLanguage(key: String, targetLan: String): String = parseLanguage(this, key, targetLan)

    var debugEnabled = false

    // The debug flag under the names its callers use.
    var isDebug: Boolean
        get() = debugEnabled
        set(value) { debugEnabled = value }
    val isDebugPackage get() = debugEnabled
    val isInitialized get() = debugEnabled
    val akMode get() = debugEnabled
    val DEBUG get() = debugEnabled

    var application: BaseApplication?
        get() = app
        set(value) { app = value }

    val context: Context get() = ContextProvider.mContext

    var channel: String
        get() = ApiConfig.channel
        set(value) { ApiConfig.channel = value }

    // The API domain chosen by ProxyRegionChecker (Abc.setDomain records it).
    var domain: String = ""

    fun logDebug(tag: String, vararg message: String) {
        Log.d(tag, message.joinToString())
    }

    fun log(tag: String, vararg message: String) = logWarn(tag, *message)

    fun logWarn(tag: String, vararg message: String) {
        Log.w(tag, message.joinToString())
    }

    fun logInfo(vararg message: String) {
        Log.i("u", message.joinToString())
    }

    fun logWarning(vararg message: String) {
        Log.w("u", message.joinToString())
    }

    fun logError(tag: String, vararg message: String) {
        val text = message.joinToString()
        Log.e(tag, text)
    }

    var config: IpInfo? = null

    var userData: SyncInfo? = null

    var adConfig: SpeedServerCache? = null

    // The speed-server list cached by ServerListParser.
    val speed get() = adConfig

    var deviceInfo: DeviceInfo? = null

    @JvmField
    var user: UserInfo? = null

    fun getUser(): UserInfo? = user
    val currentUser get() = user
    val USER get() = user

    @JvmName("userDataOrNull")
    fun getUserData(): SyncInfo? = userData

    var region: String? = null

    var serviceInfo = data.ServiceInfo()

    var token = ""

    var pendingToken = ""

    fun setUser(user: UserInfo?) {
        this.user = user
        val userConfig = AppConfig.instance
        var userType: Int
        // Only loginType 1 keeps the stored email and password; other logged-in types keep the
        // email but clear the password.
        if (user != null && user.loginType == 1) {
            userConfig.email = user.email
            userConfig.password = user.password
        } else {
            if (user == null) {
                userConfig.email = ""
                userConfig.password = ""
            } else {
                userConfig.password = ""
            }
        }
        if (user == null) {
            userConfig.userType = 0
            userConfig.putInt(userConfig.userType, "user_type")
        } else {
            // For loginType 2 a current VIP maps to 1, the same as a non-VIP, while the default
            // branch maps a current VIP to 2.
            userType = when (user.loginType) {
                2 -> {
                    if (user.isVip()) {
                        1
                    } else {
                        if (user.isExpiredVip()) 3 else 1
                    }
                }
                3 -> {
                    // This branch stores user_type itself and returns it, so the store below
                    // writes the same value a second time.
                    userConfig.userType = if (user.isExpiredVip()) 3 else 0
                    userConfig.putInt(userConfig.userType, "user_type")
                    userConfig.userType
                }
                else -> {
                    if (user.isVip()) 2 else {
                        if (user.isExpiredVip()) 3 else 1
                    }
                }
            }
            userConfig.userType = userType
            userConfig.putInt(userConfig.userType, "user_type")
        }
        // The token the VPN token worker renews with: the signed-in user's, cleared on logout.
        if (user == null) {
            token = ""
        }
        user?.let { token = it.token }
    }

    var loggingEnabled = false

    var eventBus = EventBus()

    var statsTracker: VPNServerCache? = null

    var vpnServerCache: VPNServerCache?
        get() = statsTracker
        set(value) { statsTracker = value }

    /** The user's own network location (public IP, country, city), as the service report sends it. */
    val networkInfo: IpInfo? get() = config

    /** The signed-in user changes, or is signed out with null. */
    fun updateAccount(user: UserInfo?) = setUser(user)

    /** Set just before the main screen is recreated for a new language, so its one-time start prompts are skipped. */
    var isLanguageChanged = false

    /** The e-mail an order was bound to at login; the main screen shows it once, then clears it. */
    var bindSuccessEmail = ""

    /** A connect that waits for the running tunnel to go down; the main screen drops it and reloads the list. */
    var pendingConnectInfo: app.account.ConnectVpnInfo? = null

    fun shouldReconnect() = pendingConnectInfo != null

    /** The VPN token (as [deviceInfo]); cleared when it must be fetched anew. */
    var vpnInfo: DeviceInfo?
        get() = deviceInfo
        set(value) { deviceInfo = value }
}

/** The app state that holds a connect waiting for the tunnel to go down. */
fun logging.Logger.reconnectState(): AppHelper = AppHelper
