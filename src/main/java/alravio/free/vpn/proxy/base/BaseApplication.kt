/*
 * Sets up the application process: analytics and Firebase configuration, device and locale
 * details, process-name detection, a background region check at startup, and the logger. Install
 * and upgrade hooks record analytics events, and the upgrade hook also clears old crash logs and
 * the stored config timestamp. The set of broadcast actions the app reacts to is fixed here as VPN
 * state and server-ping events, plus whatever the base class adds. The analytics objects are
 * configured in initApp before they are used by its own event logging.
 */
package alravio.free.vpn.proxy.base

import analytics.AnalyticsDatabase
import analytics.mAnalyticsDatabase
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.utils.DeviceUtils
import com.google.firebase.analytics.FirebaseAnalytics
import app.config.ConfigStore
import coroutines.CoroutineLauncher
import coroutines.DispatcherHolder
import app.di.DependencyFactory
import app.network.AnalyticsEvents
import api.request.AppHelper
import alravio.free.vpn.proxy.base.analytics.test.AnalyticsDBManager
import alravio.free.vpn.proxy.base.vpn.Abc
import app.logger.XLogger
import org.json.JSONObject
import app.compat.appVersionCode
import prefs.SharedPrefs
import app.region.check.AppStartTracker
import regioncheck.RegionCheckBlock
import app.util2.RuntimeInfo
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

abstract class BaseApplication : SyretorApplication() {

    companion object {
        /**
         * Built once on first access; SYNCHRONIZED makes threads that race on the first read share
         * one instance.
         */
        @JvmField
        val dependencies = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyFactory(0))
    }

    override fun onAppInstall() {
        AnalyticsEvents.logEvent("app_install")
        app.network.InstallReferrerReader.start(this)
    }

    override fun onAppUpgrade(oldVersion: Long) {
        // Pending log records are flushed before the crash log file is deleted.
        XLogger.dbRecorder.flush()
        XLogger.createLogFile("xCrash.log", false).delete()
        val events = AnalyticsEvents.getInstance()
        // Both values fall back to 0 when they were never stored.
        val updateType = events.mConfig.getInt("key_app_update_type", 0)
        val updateMode = events.mConfig.getInt("key_app_update_mode", 0)
        val bundle = Bundle()
        bundle.putString("category", "conventional")
        bundle.putString("oldVersion", oldVersion.toString())
        bundle.putString("updateType", updateType.toString())
        bundle.putString("updateMode", updateMode.toString())
        AnalyticsEvents.mFirebaseAnalytics.logEvent("app_upgrade", bundle)
        try {
            // For example, update type 1 and mode 2 give "app_upgrade_1_2"; it is written to the
            // local analytics database only in debug builds.
            val event = "app_upgrade_" + updateType + "_" + updateMode
            if (AnalyticsEvents.isDebug) {
                AnalyticsDBManager.instance.eventDao().insert(event)
            }
        } catch (e: Exception) {
            System.gc()
        }
        // Stores 0 as the last config update time after every upgrade.
        ConfigStore.putLong(0L, "LastConfigUpdateTime")
    }

    /**
     * Final, so subclasses cannot change this list, though the base class can add to it.
     */
    final override fun getEventActions(): Set<String> {
        val actions = mutableSetOf(
            "com.syretor.android.message.event.ACTION_VPN_ENABLE",
            "com.syretor.android.message.event.ACTION_VPN_DISABLE",
            "com.syretor.android.message.event.ACTION_VPN_CONNECTING",
            "com.syretor.android.message.event.ACTION_VPN_CONNECTED",
            "com.syretor.android.message.event.ACTION_VPN_CONNECT_FAILURE",
            "com.syretor.android.message.event.ACTION_VPN_DISCONNECTED",
            "com.syretor.android.message.event.ACTION_VPN_TOKEN_UPDATE_SUCCESS",
            "com.syretor.android.message.event.ACTION_SERVER_PING_START",
            "com.syretor.android.message.event.ACTION_SERVER_PING_END",
            "com.syretor.android.message.event.ACTION_SERVER_PING_UPDATE"
        )
        // A null set from the base class is skipped, and because the result is a set, any action
        // it repeats is kept only once.
        super.getEventActions()?.let { actions.addAll(it) }
        return actions
    }

    override fun initApp() {
        super.initApp()

        AppHelper.application = this
        AppHelper.channel = "GooglePlay"
        AppHelper.isDebug = isDebug()
        com.bumptech.glide.d_2.d = isDebug()

        val events = AnalyticsEvents.getInstance()
        val debug = isDebug()
        events.mDebug = debug
        // mConfig is set here, before anything in this method logs an event through
        // AnalyticsEvents.
        events.mConfig = SharedPrefs(null, 6, "Analytics_itop")
        val versionCode = runCatching {
            // API 33 and later need the PackageInfoFlags overload; older releases take the plain
            // int flags. Any failure gives a version code of 0.
            val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            packageInfo.appVersionCode
        }.getOrDefault(0L)
        events.mAnalyticsDatabase = AnalyticsDatabase(versionCode, "GooglePlay")
        // A pool of one thread runs analytics work one task at a time.
        events.mExecutor = Executors.newFixedThreadPool(1)

        val deviceInfo = JSONObject()
        deviceInfo.put("os_version", Build.VERSION.SDK_INT)
        deviceInfo.put("phone_model", Build.MODEL)
        deviceInfo.put("device_id", DeviceUtils.getDeviceId())
        val configuration = resources.configuration
        // Every configured locale is copied, but only the first one's language is recorded.
        val locales = ArrayList<Locale>()
        val size = configuration.locales.size()
        for (i in 0 until size) {
            locales.add(configuration.locales.get(i))
        }
        deviceInfo.put("language", locales[0].language)
        // The device details are stored as one JSON string of custom parameters for the analytics
        // database.
        events.mAnalyticsDatabase.customParams = deviceInfo.toString()

        AnalyticsEvents.channel = "GooglePlay"
        AnalyticsEvents.isDebug = debug
        AnalyticsEvents.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val locale = Locale.getDefault()
        AnalyticsEvents.mFirebaseAnalytics.setUserProperty("locate_country", locale.country)
        AnalyticsEvents.mFirebaseAnalytics.setUserProperty("local_language", locale.language)
        AnalyticsEvents.mFirebaseAnalytics.setUserProperty("app_channel", AnalyticsEvents.channel)
        // Computed the same way as versionCode, with the same fallback to 0 on failure.
        val appVersion = runCatching {
            val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
            packageInfo.appVersionCode
        }.getOrDefault(0L)
        AnalyticsEvents.mFirebaseAnalytics.setUserProperty("app_version", appVersion.toString())

        if (debug) {
            // In debug builds, any existing analytics.properties log file is deleted at each
            // start.
            XLogger.createLogFile("analytics.properties", false).delete()
        }

        // Resolve the current process name, falling back to the package name.
        val processName: String = run {
            // On API 28 and later, the platform reports the process name directly.
            if (Build.VERSION.SDK_INT >= 28) {
                return@run Application.getProcessName()
            }

            try {
                @SuppressLint("PrivateApi") val clazz =
                    Class.forName("android.app.ActivityThread")
                // Older releases are asked through the hidden ActivityThread.currentProcessName by
                // reflection. Any failure or empty result moves on to the next way.
                val method = clazz.getDeclaredMethod("currentProcessName")
                method.isAccessible = true
                val invoke = method.invoke(null)
                if (invoke is String) {
                    if (invoke.length > 0) {
                        return@run invoke
                    }
                }
            } catch (th: Throwable) {
            }

            try {
                val myPid = android.os.Process.myPid()
                val activityManager = getSystemService(
                    Context.ACTIVITY_SERVICE
                ) as ActivityManager
                // Looks up this process's own pid among the running app processes.
                val processName = activityManager.runningAppProcesses.firstOrNull {
                    it.pid == myPid
                }?.processName
                if (processName != null && processName.length > 0) return@run processName
            } catch (e: Exception) {
            }
            // If no lookup works, the package name is used, so this process then counts as the
            // main one.
            return@run packageName
        }

        // An app can run more than one process, and each one runs this code; only the process
        // named after the package logs app_start, so each start counts once.
        if (processName == packageName) {
            AnalyticsEvents.logEvent("app_start")
        }

        // The application is set on the tracker before the region-check block is launched on the
        // background dispatcher.
        AppStartTracker.app = this
        CoroutineLauncher.launch(
            AppStartTracker,
            DispatcherHolder.backgroundDispatcher,
            null,
            RegionCheckBlock(this),
            2
        )
    }

    final override fun initLogger() {

        XLogger.init(
            this,
            isDebug(),
            "Logger2.db",
            Abc.getSm()
        )

        XLogger.tracingEnabled = true

        // The wall-clock and elapsed-realtime bases are read one after the other so they describe
        // the same moment.
        XLogger.systemTimeBase = RuntimeInfo.clock.now()
        XLogger.elapsedRealtimeBase = SystemClock.elapsedRealtime()

        // Log times are formatted in GMT+8 whatever the device's time zone is.
        XLogger.timeFormat.timeZone = TimeZone.getTimeZone("GMT+8:00")
        XLogger.stackTraceEnabled = true

        // Called only after every logger setting above has been applied.
        XLogger.relocateLogs()
    }
}
