/*
 * Fetches and schedules the app's remote configuration, and answers queries over the stored config
 * and the local database: promotions, popups, smart locations, review settings, holiday promotion,
 * IP information and app updates. A guarded fetch posts the app version, API version and system
 * language to the backend, then reschedules itself through WorkManager. Three single-permit
 * semaphores serialize work: one guards the fetch, one is shared by the promotion and
 * smart-location queries, and one guards the popup query. getAppUpdateInfo either starts a fetch
 * or waits for a running one, then filters the stored updates by installed version code and
 * country.
 */
package app.server

import android.os.Build
import android.content.res.Resources
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.syretor.android.framework.ContextProvider
import api.request.AppHelper
import api.request.RequestSigner
import app.callbacks.ConfigUpdateHandler
import app.compat.appVersionCode
import app.config.ConfigStore
import app.data.AppUpdateInfo
import app.data.ReViewConfig
import app.data.HolidayPromoteConfig
import app.data.NoticeInfo
import app.data.PromotionInfo
import app.data.SmartLocation
import app.data.TimeUtil
import app.data.UserInfo
import app.download2.DownloadBuilder
import logging.Logger
import app.vpn.ui.PackageFlags
import alravio.free.vpn.proxy.base.api.impl2.ConfigUpdateWorker
import alravio.free.vpn.proxy.base.database.DBManager
import alravio.free.vpn.proxy.base.vpn.Abc
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 远程配置管理器
 */
object RemoteConfigManager : ConfigRepository {

    /**
     * Held for all of requestConfigUpdate; getAppUpdateInfo probes it with tryAcquire to tell
     * whether a fetch is already running.
     */
    private val updateLock = Semaphore(1)
    /**
     * Shared by getMatchingPromotion and getMatchingEntries, so neither of those queries runs
     * while the other holds the permit; it is public, so code outside this object can hold it too.
     */
    val queryLock = Semaphore(1)
    /**
     * Used only by getMatchingPopup, so the popup query does not wait on the promotion or
     * smart-location queries.
     */
    private val requestLock = Semaphore(1)

    /** Hours a stored speed-test result stays valid (config `speed_interval_time`). */
    fun getSpeedIntervalTime(): Int = ConfigStore.getInt("speed_interval_time", 0)

    /**
     * 延迟更新远程配置
     */
    fun scheduleConfigUpdate(delayMs: Long) {
        // One-shot job that runs only while the device is online and the battery is not low; the
        // delay counts from enqueueing.
        val request = OneTimeWorkRequestBuilder<ConfigUpdateWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
                    .build()
            )
            .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
            .build()
        try {
            // Unique work under a fixed name with REPLACE, so each call cancels any pending update
            // and keeps only the newest delay; this gives a single rolling update timer.
            WorkManager.getInstance(AppHelper.context).beginUniqueWork(
                "ConfigUpdater",
                ExistingWorkPolicy.REPLACE,
                request
            ).enqueue()
            Logger.i("configUpdate", "updateDelayed: OK($delayMs)")
        } catch (e: Throwable) {
            // Scheduling failures are logged and swallowed, so callers never see them.
            Logger.w("configUpdate", e.stackTraceToString())
        }
    }

    /**
     * 请求配置更新
     */
    override suspend fun requestConfigUpdate(hasData: Boolean): ServerResult {
        try {
            // A second caller suspends here until the running fetch releases the permit, and only
            // then runs its own freshness check.
            updateLock.acquire()
        } catch (e: Exception) {
        }
        val lastUpdateTime = ConfigStore.prefs.getLong("LastConfigUpdateTime", 0L)
        // hasData true forces a fetch, and so does a missing timestamp, because a missing key
        // reads as 0.
        if (!hasData && lastUpdateTime > 0) {
            val now = System.currentTimeMillis()
            val ttl = ConfigStore.prefs.getLong("config_update_interval_time", 21_600_000L)
            // With the default interval of 21,600,000 ms (6 h) and a last update 2 h ago, the next
            // run is scheduled 4 h out and success is returned without a request; a timestamp in
            // the future fails the first test and leads to a fetch.
            if (lastUpdateTime < now && now - lastUpdateTime < ttl) {
                scheduleConfigUpdate(ttl - (now - lastUpdateTime))
                try {
                    // Released by hand because this early return lies outside the try/finally
                    // below.
                    updateLock.release()
                } catch (e: Exception) {
                }
                // Success with no payload, which signals that the stored config is still current.
                return ServerResult(true, null, "", "", null)
            }
        }
        // Cleared before the request, so the ad config is empty even when the fetch then fails.
        AppHelper.adConfig = null
        try {
            val url = Abc.instance.getAp(AppHelper.debugEnabled)
            val timestamp = RequestSigner.buildSignedQuery("", null)
            @Suppress("DEPRECATION")
            val lang = android.content.res.Resources.getSystem().configuration.locales.let { locales ->
                val list = mutableListOf<Locale>()
                // Copies the LocaleList so that its first, highest-priority entry can be taken;
                // its language is lower-cased, so a first locale of en-US sends "en".
                val size: Int = locales.size()
                for (i in 0 until size) list.add(locales.get(i))
                list
            }[0].language.lowercase(Locale.getDefault())
            val appContext = ContextProvider.mContext
            val body = hashMapOf(
                "appVersion" to runCatching {
                    val packageName = appContext.packageName
                    val packageManager = appContext.packageManager
                    // From API 33 the overload that takes the flags object from PackageFlags is
                    // used; older releases pass plain 0.
                    val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                        packageManager.getPackageInfo(packageName, PackageFlags.getFlags())
                    } else {
                        packageManager.getPackageInfo(packageName, 0)
                    }
                    // A null version name throws inside runCatching, so "unknown" is sent instead
                    // of failing the fetch.
                    packageInfo.versionName!!
                }.getOrDefault("unknown"),
                "APIVersion" to "3",
                "language" to lang
            )
            // This result is what the method returns; the rescheduling below does not change it.
            val result = ApiClient.instance.postSigned(
                url,
                body,
                timestamp,
                "updateConfig",
                ConfigUpdateHandler(18)
            )
            // Both outcomes schedule the next fetch one full interval from now, with the interval
            // read from preferences after the request has returned.
            if (result.isSuccess) {
                val ttl = ConfigStore.prefs.getLong("config_update_interval_time", 21_600_000L)
                scheduleConfigUpdate(ttl)
            } else {
                val ttl = ConfigStore.prefs.getLong("config_update_interval_time", 21_600_000L)
                scheduleConfigUpdate(ttl)
            }
            return result
        } finally {
            // Runs on return and on exceptions, so a failing request still frees the permit;
            // errors from the release are ignored.
            try {
                updateLock.release()
            } catch (e: Exception) {
            }
        }
    }

    // Reads a country's SOCKS5 proxy list from a mirror; the file is encoded like the server lists: {socks5:["ip:port"]}.
    suspend fun getProxyList(url: String): ServerResult =
        ApiConnectHelper.download(url, "", "getProxyList", ConfigUpdateHandler(19))

    /**
     * 获取当前 IP 信息
     */
    override suspend fun fetchCurrentIpInfo(): ServerResult {
        val ipInfoUrl = "https://ipinfo.io/json"
        // Tries ipinfo.io first and calls the plain-HTTP ip-api.com service only if that fails;
        // effectiveUrl records which URL gave the response, for the log.
        val result = DownloadBuilder(5, ipInfoUrl, "GET").build().execute()
        var effectiveUrl = ipInfoUrl
        val response = if (result.isSuccess) {
            result
        } else {
            Logger.w("ip-info", "ipinfo.io connect fail: ${result.error}")
            effectiveUrl = "http://ip-api.com/json"
            DownloadBuilder(5, effectiveUrl, "GET").build().execute()
        }
        // The response body comes from the result's tag; a null tag becomes an empty string.
        val content = response.tag as String? ?: ""
        val logLines = mutableListOf<String>().apply {
            add("method: getCurrentIPInfo-${response.isSuccess}")
            add("url: $effectiveUrl")
            add("data: $content")
            add("response: $response")
        }
        if (!response.isSuccess) {
            val err = response.error
            if (err != null) {
                logLines.add("exception: ${err.stackTraceToString()}")
                // Lines are joined with "\r\n" after a "\t\r\n" prefix, so the lines "a" and "b"
                // log as "\t\r\na\r\nb".
                Logger.w("getCurrentIPInfo", logLines.joinToString("\r\n", "\t\r\n"))
                // A failure that carries an exception returns "network_exception" with its stack
                // trace; one without an exception returns "unknown_error" with the joined log.
                return ServerResult(false, null, "network_exception", err.stackTraceToString(), null)
            } else {
                AppHelper.log("getCurrentIPInfo", logLines.joinToString("\r\n", "\t\r\n"))
                return ServerResult(false, null, "unknown_error", logLines.joinToString("\r\n", "\t\r\n"), null)
            }
        }
        Logger.d("getCurrentIPInfo", logLines.joinToString("\r\n", "\t\r\n"))
        // A successful request with an empty body is still reported as a failure.
        return if (content.isEmpty()) {
            ServerResult(false, null, "unknown_error", "content is empty", null)
        } else {
            ServerResult(true, content, "", "", null)
        }
    }

    /**
     * 获取假日推广配置
     */
    override fun getHolidayPromotion(): HolidayPromoteConfig {
        // Any exception while building the config yields a default built from zeros and an empty
        // country list.
        return try {
            val configJson = ConfigStore.prefs.getString("holiday_promotion", "") ?: ""
            val config = com.bumptech.glide.d_2.u(configJson)
            val userData = AppHelper.userData
            // Enabled only when the user's upper-cased country code appears in showCountries, so
            // "us" matches "US"; with no user data the promotion stays enabled.
            config.isEnable = if (userData != null) {
                config.showCountries.contains(userData.countryCode.uppercase())
            } else {
                true
            }
            config
        } catch (e: Exception) {
            HolidayPromoteConfig(0, 0L, 0L, ArrayList<String>())
        }
    }

    /**
     * 获取匹配的推广（按用户类型）
     */
    override suspend fun getMatchingPromotion(userData: UserInfo): NoticeInfo? {
        try {
            // Suspends until getMatchingEntries, or any other holder of queryLock, lets go of the
            // permit.
            queryLock.acquire()
        } catch (e: InterruptedException) {
        }
        return try {
            // The country comes from user data, else from the first system locale's country if it
            // is non-empty, else from the app's first locale, which may itself be empty.
            val country = AppHelper.userData?.countryCode
                ?: Resources.getSystem().configuration.locales[0].country
                    .takeIf { it.isNotEmpty() }
                ?: AppHelper.context.resources.configuration.locales[0].country
            val appContext = AppHelper.context
            val versionCode = runCatching {
                val packageManager = appContext.packageManager
                val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.getPackageInfo(appContext.packageName, PackageFlags.getFlags())
                } else {
                    packageManager.getPackageInfo(appContext.packageName, 0)
                }
                packageInfo.appVersionCode
            }.getOrDefault(0L).toString()
            val userType = userData.type.toString()
            // Promotions active at the current time, in the order the DAO returns them; the first
            // one that passes all three filters is returned.
            val items = DBManager.instance.appPromoteDao().queryActive(TimeUtil.now())
            for (item in items) {
                // An empty showUserType matches every user; otherwise the match is exact per
                // token, so "1,3" matches type 3 but "1, 3" does not.
                val userTypeMatch = item.showUserType.isEmpty() ||
                    item.showUserType.split(",").contains(userType)
                // A version code of 0 means it could not be read, and then version filtering is
                // skipped; userTypeLimited holds target_version_reversed and selects exclusion.
                val versionMatch = versionCode == "0" || item.targetVersions.isEmpty() ||
                    if (item.userTypeLimited) {
                        // With targetVersions "100,101" and version 101, the reversed form rejects
                        // the item and the normal form accepts it.
                        !item.targetVersions.split(",").contains(versionCode)
                    } else {
                        item.targetVersions.split(",").contains(versionCode)
                    }
                // priority (is_in_notin_country) non-zero means the list includes countries, zero means it excludes
                // them; an empty country or list matches all.
                val countryMatch = if (country.isNotEmpty() && item.countryValue.isNotEmpty()) {
                    // Matching is exact and case-sensitive: with countryValue "US,CA" and country
                    // "CA", priority 1 accepts the item and priority 0 rejects it.
                    if (item.priority != 0) {
                        item.countryValue.split(",").contains(country)
                    } else {
                        !item.countryValue.split(",").contains(country)
                    }
                } else {
                    true
                }
                if (userTypeMatch && versionMatch && countryMatch) {
                    return item
                }
            }
            // Reached only when no active promotion passes every filter.
            null
        } finally {
            try {
                queryLock.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 获取匹配的弹窗推广（按类型）
     */
    override suspend fun getMatchingPopup(userData: UserInfo): PromotionInfo? {
        try {
            // Suspends until another getMatchingPopup call finishes.
            requestLock.acquire()
        } catch (e: InterruptedException) {
        }
        return try {
            val country = AppHelper.userData?.countryCode
                ?: Resources.getSystem().configuration.locales[0].country
                    .takeIf { it.isNotEmpty() }
                ?: AppHelper.context.resources.configuration.locales[0].country
            val appContext = AppHelper.context
            val versionCode = runCatching {
                val packageManager = appContext.packageManager
                val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.getPackageInfo(appContext.packageName, PackageFlags.getFlags())
                } else {
                    packageManager.getPackageInfo(appContext.packageName, 0)
                }
                packageInfo.appVersionCode
            }.getOrDefault(0L)
            // Maps the account type to targetUser codes: 1 gives "0", 2 or 3 give "1", 4 gives
            // "2", 5, 10 or 11 give "3" if VIP and "1" otherwise, and any other type gives "0".
            val userType = when {
                userData.type == 1 -> "0"
                userData.type == 2 || userData.type == 3 -> "1"
                userData.type == 4 -> "2"
                userData.type == 5 || userData.type == 10 || userData.type == 11 -> {
                    if (userData.isVip()) "3" else "1"
                }
                else -> "0"
            }
            // Items are checked in the order the DAO returns them, and the first full match wins.
            val items = DBManager.instance.speedDataDao().getPromotes()
            for (item in items) {
                // An item with an empty targetUser is skipped; otherwise userType must be one of
                // its comma-separated codes.
                if (item.targetUser.isNotEmpty() &&
                    (item.targetUser.isEmpty() || item.targetUser.split(",").contains(userType))
                ) {
                    // The version code is compared as a number here: 0 (unreadable) or an empty
                    // target list passes, and the reversed flag turns inclusion into exclusion.
                    val versionMatch = when {
                        versionCode == 0L -> true
                        item.targetVersionList.isEmpty() -> true
                        item.targetVersionReversed -> !item.targetVersionList.contains(versionCode)
                        else -> item.targetVersionList.contains(versionCode)
                    }
                    if (versionMatch) {
                        // An empty country or an empty locale list passes; otherwise the reversed
                        // flag decides between inclusion and exclusion.
                        val countryMatch = when {
                            country.isEmpty() -> true
                            item.targetLocaleList.isEmpty() -> true
                            item.targetLocaleReversed -> !item.targetLocaleList.contains(country)
                            else -> item.targetLocaleList.contains(country)
                        }
                        if (countryMatch) {
                            return item
                        }
                    }
                }
            }
            null
        } finally {
            try {
                requestLock.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 获取评价配置
     */
    override fun getReviewConfig(): ReViewConfig {
        // Missing or malformed JSON goes to the catch, whose defaults equal the per-field
        // fallbacks, so a broken config and an empty JSON object give the same values.
        val raw = ConfigStore.prefs.getString("review_config", "") ?: ""
        return try {
            val json = org.json.JSONObject(raw)
            ReViewConfig(
                json.optInt("review_type", 3),
                json.optInt("connect_minute", 3),
                json.optInt("install_day", 1),
                json.optInt("interval_day", 3),
                json.optBoolean("review_enable", false),
            )
        } catch (e: Exception) {
            ReViewConfig(3, 3, 1, 3, false)
        }
    }

    /**
     * 获取匹配的 SmartLocation
     */
    override suspend fun getMatchingEntries(onlySupported: Boolean): List<SmartLocation> {
        try {
            // Shares its permit with getMatchingPromotion.
            queryLock.acquire()
        } catch (e: InterruptedException) {
        }
        return try {
            val country = AppHelper.userData?.countryCode
                ?: Resources.getSystem().configuration.locales[0].country
                    .takeIf { it.isNotEmpty() }
                ?: AppHelper.context.resources.configuration.locales[0].country
            val result = ArrayList<SmartLocation>()
            // onlySupported is passed to the DAO, and isSupport is still checked on each returned
            // row.
            val items = DBManager.instance.sceneProtocolDao().queryList(onlySupported)
            for (item in items) {
                if (item.isSupport) {
                    val countryCode = item.countryCode
                    // A substring test: countryCode "US,CA" matches "CA", an empty countryCode
                    // matches every user, and an empty user country matches every entry.
                    if (countryCode.isEmpty() || countryCode.contains(country)) {
                        result.add(item)
                    }
                }
            }
            result
        } finally {
            try {
                queryLock.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 获取适用的应用更新信息
     */
    override suspend fun getAppUpdateInfo(refreshConfig: Boolean): AppUpdateInfo? {
        if (refreshConfig) {
            // 没有正在进行的配置更新时立即刷新，否则只等待当前更新结束
            if (updateLock.tryAcquire()) {
                try {
                    updateLock.release()
                } catch (e: Exception) {
                }
                requestConfigUpdate(true)
            } else {
                try {
                    // Acquired and released only to wait until the running fetch ends; no second
                    // fetch is started.
                    updateLock.acquire()
                    try {
                        updateLock.release()
                    } catch (e: Exception) {
                    }
                } catch (e: Exception) {
                }
            }
        }
        // removeAll below modifies this list in place; if it is empty, filtering is skipped and
        // null is returned.
        val updates = core.AppComponent.getDatabase().upgradeDao().getAll()
        if (updates.isNotEmpty()) {
            val ctx = AppHelper.context
            val currentVerCode = runCatching {
                // 获取当前应用的版本号
                val pm = ctx.packageManager
                val pi = if (Build.VERSION.SDK_INT >= 33) {
                    pm.getPackageInfo(ctx.packageName, PackageFlags.getFlags())
                } else {
                    pm.getPackageInfo(ctx.packageName, 0)
                }
                pi.appVersionCode
            }.getOrDefault(0L)
            // The country comes from the stored "country" preference, else the SIM's country ISO,
            // else the first system locale's country; an empty string is the last resort.
            val country = ConfigStore.prefs.getString("country", null)
                ?.takeIf { it.isNotEmpty() }
                ?: run {
                    // 尝试通过 SIM 卡获取国家
                    val provider = ContextProvider.mContext
                    val tm = provider.getSystemService(android.telephony.TelephonyManager::class.java)
                    tm?.simCountryIso?.takeIf { it.isNotEmpty() }
                        ?: run {
                            // 最后回退到系统区域设置
                            @Suppress("DEPRECATION")
                            Resources.getSystem().configuration.locales.let { locales ->
                                val list = mutableListOf<java.util.Locale>()
                                for (i in 0 until locales.size()) list.add(locales[i])
                                list[0].country
                            }
                        }
                } ?: ""

            // 过滤不适用的更新
            updates.removeAll { update ->
                if (currentVerCode < update.versionCode) {
                    // 检查目标版本
                    val targetVerOk = update.targetVersions.isEmpty().not() &&
                        if (update.targetVersionReversed) {
                            // An update newer than the installed build is removed when its version
                            // list is non-empty and this test is true: in reversed mode when the
                            // current code is listed, otherwise when it is not.
                            update.targetVersions.contains(currentVerCode)
                        } else {
                            !update.targetVersions.contains(currentVerCode)
                        }
                    if (targetVerOk) true
                    else {
                        // 检查国家
                        val targetCountryOk = update.targetCountries.isEmpty().not() &&
                            if (update.targetCountryReversed) {
                                // The same rule applied to countries, checked only when the
                                // version test kept the update.
                                update.targetCountries.contains(country)
                            } else {
                                !update.targetCountries.contains(country)
                            }
                        if (targetCountryOk) true
                        else false  // 有效 — 不移除
                    }
                } else {
                    true  // 版本不比当前高 — 移除
                }
            }
        }

        // 优先返回 updateType 为 2 的更新，否则返回第一个
        val forceUpdate = updates.find { it.updateType == 2 }
        // A type-2 update is preferred wherever it sits in the list and records 2 under
        // app_upgrade_type; otherwise the first remaining update records 1, and when nothing
        // remains nothing is recorded and null is returned.
        if (forceUpdate != null) {
            ConfigStore.prefs.record(2, "app_upgrade_type")
            return forceUpdate
        } else {
            val first = updates.firstOrNull()
            first?.let {
                ConfigStore.prefs.record(1, "app_upgrade_type")
            }
            return first
        }
    }

    /**
     * Pulls the VPN rules, the messages in the app's language and the smart locations from the backend into the
     * app's database (PreloadCoroutine, after the start's sync). Each pull's parser replaces its
     * tables; a failed pull keeps what was stored before.
     */
    suspend fun preload() {
        // The three pulls run one after another; each suspends until it finishes, and the message
        // pull uses the language of the app's first locale.
        updateRuleConfig()
        updateMessageConfig(AppHelper.context.resources.configuration.locales[0].language)
        smartLocation()
    }
}
