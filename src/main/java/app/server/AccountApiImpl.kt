/*
 * Wraps the account and server-info endpoints. Each call builds a signed query body with
 * RequestSigner and a header map from buildHeaders, then posts through ApiConnectHelper with a
 * parser callback that turns the response into the ServerResult's data. Successful logins store
 * the user in AppHelper, clear AppHelper.deviceInfo and report to AnalyticsEvents, while logout
 * and account deletion clear the stored user. sync and checkServer share a cache in
 * AppHelper.userData and read saved credentials from account.txt. On success they persist prefs,
 * fetch IP info and align the server time.
 */
package app.server

import android.content.pm.PackageManager
import android.os.Build
import api.request.AppHelper
import api.request.RequestSigner
import app.data.IpInfo
import app.data.SyncInfo
import app.data.TimeUtil
import app.data.UserInfo
import app.location.db.AppConfig
import app.network.AnalyticsEvents
import app.region.check.SslConfigHolder
import app.util2.StorageDirs
import com.syretor.android.framework.ContextProvider
import alravio.free.vpn.proxy.base.BaseApplication
import alravio.free.vpn.proxy.base.vpn.Abc
import java.io.File
import java.util.Locale
import app.download2.DownloadBuilder
import org.json.JSONObject
import app.config.ConfigStore

/**
 * Holds no fields of its own; the state it reads and writes lives in AppHelper, AppConfig and
 * ConfigStore.
 */
object AccountApiImpl : DomainService {

    suspend fun anonymousLogin(): ServerResult {
        val url = Abc.c(AppHelper.debugEnabled)
        val data = RequestSigner.buildSignedQuery()
        // A null token leaves the Authorization header out, since no user is signed in yet.
        val headers = this.buildHeaders(null)

        val result = ApiConnectHelper.postSigned(url, headers, data, "anonymousLogin", ::anonymousLoginCallback)
        if (result.isSuccess) {
            val user = result.data as UserInfo
            AppHelper.setUser(user)
            // Cleared after every successful login so that device details are not carried over
            // from a previous session.
            AppHelper.deviceInfo = null
            AnalyticsEvents.onLoginSuccess(user)
        }

        return result
    }

    suspend fun rewardVip(userId: String): ServerResult {
        // The user id is appended to the query string as given, and this is the only call here
        // that uses a plain GET instead of a signed post.
        val vipUrl = Abc.j(AppHelper.debugEnabled) + "?user_id=$userId"
        val client = DownloadBuilder(5, vipUrl, "GET")
            .followRedirects(true)
            .retryPolicy(null)
        // The custom socket factory is applied only when the holder has one; otherwise the
        // builder's default TLS handling is used.
        val certAndKey = SslConfigHolder.instance.sslSocketFactory
        if (certAndKey != null) {
            client.setSslSocketFactory(certAndKey)
        }
        val success = client.build().execute()
        if (success.isSuccess) {
            // A success carries no data, so callers should only check isSuccess.
            return ServerResult(true, null, "", "", null)
        }

        AppHelper.logError("ApiConnectHelper", "rewardVipCallback error: " + success.error)
        // On failure the raw execute result is passed as the last field, so callers can inspect
        // the error.
        return ServerResult(false, null, "", "", success)
    }

    suspend fun deleteAccount(token: String): ServerResult {
        // An empty token throws IllegalArgumentException before any request is made; logout and
        // updateUserState check it the same way.
        require(0 < token.length) { "token is empty" }
        
        val url = Abc.e(AppHelper.debugEnabled)
        val data = RequestSigner.buildSignedQuery()
        val headers = this.buildHeaders(token)

        val result = ApiConnectHelper.post(url, headers, data, "deleteAccount")
        if (result.isSuccess) {
            // The local user is dropped only after the server confirms, so a failed delete leaves
            // the session intact.
            AppHelper.setUser(null)
        }

        return result
    }

    suspend fun emailLogin(email: String, password: String): ServerResult {
        require(0 < email.length) { "email is empty" }
        require(0 < password.length) { "password is empty" }

        val url = Abc.f(AppHelper.debugEnabled)
        val data = RequestSigner.buildSignedQuery { root: JSONObject ->
            val e = JsonParams(root)
            e.addData("email", email)
            e.addData("password", password)
            e
        }
        val headers = this.buildHeaders(null)

        // The password is handed to the parser as well, presumably so the stored user can keep it.
        val result = ApiConnectHelper.postSigned(url, headers, data, "emailLogin") { loginCallback(it, password) }
        if (result.isSuccess) {
            val user = result.data as UserInfo
            // a VIP account of type 10 is treated as expired and logged out
            if (user.isVip() && user.type == 10) {
                AppHelper.setUser(null)
                AppHelper.deviceInfo = null

                // The expired case returns a failure with only this message code, after clearing
                // the user that a previous login may have stored.
                return ServerResult(false, null, "mk_vip_expired", "", null)
            }

            AppHelper.setUser(user)
            AppHelper.deviceInfo = null
            AnalyticsEvents.onLoginSuccess(user)
        }

        return result
    }

    suspend fun logout(token: String): ServerResult {
        require(0 < token.length) { "token is empty" }

        val url = Abc.r(AppHelper.debugEnabled)
        val data = RequestSigner.buildSignedQuery()
        val headers = this.buildHeaders(token)

        val result = ApiConnectHelper.post(url, headers, data, "logout")
        if (result.isSuccess) {
            AppHelper.setUser(null)
        }

        return result 
    }

    suspend fun orderIdLogin(list: ArrayList<String>): ServerResult {
        // An empty list throws before any network call.
        require(!list.isEmpty()) { "orderId is empty" }

        val url = Abc.v(AppHelper.debugEnabled)
        val data = RequestSigner.buildSignedQuery { root: JSONObject ->
            val e = JsonParams(root)
            e.addData("orderList", list)
            e
        }
        val headers = this.buildHeaders(null)

        val result = ApiConnectHelper.postSigned(url, headers, data, "orderIdLogin", ::orderIdCallback)
        if (result.isSuccess) {
            val user = result.data as UserInfo
            AppHelper.setUser(user)
            AppHelper.deviceInfo = null

            AnalyticsEvents.onLoginSuccess(user)
        }

        return result
    }

    suspend fun queryIpInfo(lan: String, ip: String): ServerResult {
        val url = Abc.q(AppHelper.debugEnabled)
        val data = RequestSigner.buildSignedQuery("") { root: JSONObject ->
            val e = JsonParams(root)
            e.addData("lan", lan)
            e.addData("ip", ip)
            e
        }
        val headers = this.buildHeaders(null)

        // This returns the parsed result untouched and changes no local state; lookUpNetworkInfo
        // is the caller that stores it.
        return ApiConnectHelper.postSigned(url, headers, data, "ipInfo", ::ipInfoCallback)
    }

    /**
     * This device's network information (for the service report and the servers' distances), from the address a
     * sync saw; a failed lookup keeps what is known.
     */
    private suspend fun lookUpNetworkInfo(lan: String, ip: String) {
        (queryIpInfo(lan, ip).data as? IpInfo)?.let { AppHelper.config = it }
    }

    suspend fun sync(lan: String): ServerResult {
        val user = AppHelper.userData
        // Once a sync has succeeded, later calls return the cached SyncInfo without touching the
        // network until userData is cleared.
        if (user != null) {
            return ServerResult(true, user, "", "", null)
        }

        var accountInfo = ""
        val f = File(StorageDirs.getAppDataDir(), "account.txt")
        if (f.exists() && f.length() > 0) {
            // the first line holds the account email followed by a second value, separated by spaces
            val firstLine = f.readLines().firstOrNull()
            if (!firstLine.isNullOrEmpty()) {
                val parts = firstLine.split(" ").map { it.trim() }.filter { it.isNotEmpty()}
                if (parts.size >= 2 ) {
                    val info = (parts[0])
                    AppConfig.instance.email = info
                    AppConfig.instance.password = parts[1]
                    accountInfo = info
                }
            }
        }

        val url = Abc.D(AppHelper.debugEnabled)

        val data = RequestSigner.buildSignedQuery("") { root: JSONObject ->
            val e = JsonParams(root)
            e.addData("lan", lan)
            // An empty email is sent when account.txt is absent or malformed.
            e.addData("email", accountInfo)
            e
        }

        val headers = this.buildHeaders(null)

        val result = ApiConnectHelper.postSigned(url, headers, data, "sync", ::syncCallback)
        if (result.isSuccess) {
            val sync = result.data as SyncInfo
            ConfigStore
                .prefs
                .putInt(sync.drawCountDown, "show_luck_draw")

            ConfigStore
                .prefs
                .putString("country", sync.countryCode)


            // The cache is set before the IP lookup, so a failing lookup does not undo the sync.
            AppHelper.userData = sync
            lookUpNetworkInfo(lan, sync.ip)
            // Time is aligned last, after the extra IP request has finished.
            TimeUtil.syncServerTime(sync.serverTime)
        }

        return result
    }


    /**
     * Alias of buildHeaders, producing exactly the same map.
     */
    fun commonParams(token: String?) = buildHeaders(token)

    fun buildHeaders(token: String?): HashMap<String, String> {
        val context = ContextProvider.mContext
        val appVersion = try {
            val packageName = context.packageName
            val packageManager = context.packageManager
            val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            // A null versionName throws here and, like any lookup error, falls back to "unknown".
            packageInfo.versionName!!
        } catch (e: Throwable) {
            "unknown"
        }

        // Every configured locale is copied, but only the first is used for the language header.
        val configuration = AppHelper.context.resources.configuration
        val locales = ArrayList<Locale>()
        for (i in 0 until configuration.locales.size()) {
            locales.add(configuration.locales.get(i))
        }
        // Lowercasing with a fixed English locale keeps results such as "tr" stable regardless of
        // the device's own casing rules.
        val language = locales[0].language.lowercase(Locale.ENGLISH)

        // Both null and "" count as no token; the resulting map then has three entries instead of
        // four.
        if (token.isNullOrEmpty()) {
            return hashMapOf(
                "appVersion" to appVersion,
                "APIVersion" to "3",
                "language" to language,
            )
        }

        return hashMapOf(
            "Authorization" to token,
            "appVersion" to appVersion,
            "APIVersion" to "3",
            "language" to language,
        )
    }

    suspend fun updateUserState(token: String): ServerResult {
        require(0 < token.length) { "token is empty" }

        val url = Abc.E(AppHelper.debugEnabled)
        val data = RequestSigner.buildSignedQuery()
        val headers = this.buildHeaders(token)

        // The token is checked, but no local state is changed on success.
        return ApiConnectHelper.postSigned(url, headers, data, "updateUserState", ::updateUserStateCallback)
    }

    /** Heartbeat of the signed-in user; the result's data is the server list's version. */
    suspend fun sendHeartbeat(token: String): ServerResult {
        val url = Abc.getKe(AppHelper.debugEnabled)
        val data = RequestSigner.buildSignedQuery()
        // optInt yields 0 when "version_id" is missing or not a number, so callers cannot
        // distinguish that from version 0.
        return ApiConnectHelper.postSigned(url, this.buildHeaders(token), data, "heartbeat") { it.optInt("version_id") }
    }

    // region server
    suspend fun checkServer(
        url : String,
        lang: String
    ): ServerResult {
        // This shares the userData cache with sync, so a successful sync also satisfies this call
        // and vice versa.
        val cachedInfo = AppHelper.userData
        if  (cachedInfo != null) {
            // cache
            return ServerResult(true, cachedInfo, "", "", null)
        }


        var accountInfo = ""
        val f = File(StorageDirs.getAppDataDir(), "account.txt")
        if (f.exists() && f.length() > 0) {
            // the first line holds the account email followed by a second value, separated by spaces
            val firstLine = f.readLines().firstOrNull()
            if (!firstLine.isNullOrEmpty()) {
                val parts = firstLine.split(" ").map { it.trim() }.filter { it.isNotEmpty() }
                if (parts.size >= 2) {
                    val info = (parts[0])
                    AppConfig.instance.email = info
                    AppConfig.instance.password = parts[1]
                    accountInfo = info
                }
            }
        }

        val checkUrl = if (!url.startsWith("https://")) "https://$url/base-info/info" else "$url/base-info/info"

        val data = RequestSigner.buildSignedQuery("") { root: JSONObject ->
            val e = JsonParams(root)
            e.addData("lan", lang)
            e.addData("email", accountInfo)
            e
        }

        val headers = this.buildHeaders(null)

        // Unlike sync, the endpoint comes from the caller rather than from Abc, but the body,
        // headers and success handling are the same.
        val result = ApiConnectHelper.postSigned(checkUrl, headers, data, "checkServer", ::checkServerCallback)
        if (result.isSuccess) {
            val info = result.data as SyncInfo
            ConfigStore
                .prefs
                .putInt(info.drawCountDown, "show_luck_draw")

            ConfigStore
                .prefs
                .putString("country", info.countryCode)

            // The order matches sync: the cache is set first, then the IP lookup runs, then the
            // server time is aligned.
            AppHelper.userData = info
            lookUpNetworkInfo(lang, info.ip)
            TimeUtil.syncServerTime(info.serverTime)
        }

        return result
    }

    // endregion
}
